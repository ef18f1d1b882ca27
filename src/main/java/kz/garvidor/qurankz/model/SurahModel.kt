package kz.garvidor.qurankz.model

/** A surah's information page: "Makkiyah" or "Madaniyah", its name and description. */
data class SurahModel(
    val revelationType: String,
    val title: String,
    val description: String
)
