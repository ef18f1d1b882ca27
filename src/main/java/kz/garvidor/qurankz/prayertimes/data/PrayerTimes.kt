/*
 * Holds one day's prayer times as strings; Gson reads the capitalized JSON keys into these fields,
 * while date keeps its own name.
 */
package kz.garvidor.qurankz.prayertimes.data

import com.google.gson.annotations.SerializedName

data class PrayerTimes(
    val date: String,
    @SerializedName("Fajr") val fajr: String,
    @SerializedName("Sunrise") val sunrise: String,
    @SerializedName("Dhuhr") val dhuhr: String,
    @SerializedName("Asr") val asr: String,
    @SerializedName("Maghrib") val maghrib: String,
    @SerializedName("Isha") val isha: String
)
