/*
 * Maps each prayer, Sunrise included, to the resource ids its UI draws with: a name string, a
 * color, a large card background, a small icon and its primary variant. Every branch follows one
 * pattern, so a prayer's resources share its lowercase name.
 */
package app.prayertimes.ui

import kz.kokzhiek.qurankz.R
import prayer.Prayer

/**
 * The when is an expression with no else branch, so it must cover every Prayer subtype; a new
 * subtype will not compile until it gets a branch here. A new model is built on each call.
 */
fun Prayer.toPrayerTimeUi(): PrayerTimeUiModel =
    when (this) {
        is Prayer.Fajr -> PrayerTimeUiModel(
            nameRes = R.string.fajr,
            colorRes = R.color.fajr,
            cardBackgroundImageRes = R.drawable.ic_fajr_large,
            iconRes = R.drawable.ic_fajr,
            prayingIconRes = R.drawable.ic_fajr_primary,
        )

        is Prayer.Sunrise -> PrayerTimeUiModel(
            nameRes = R.string.sunrise,
            colorRes = R.color.sunrise,
            cardBackgroundImageRes = R.drawable.ic_sunrise_large,
            iconRes = R.drawable.ic_sunrise,
            prayingIconRes = R.drawable.ic_sunrise_primary,
        )

        is Prayer.Dhuhr -> PrayerTimeUiModel(
            nameRes = R.string.dhuhr,
            colorRes = R.color.dhuhr,
            cardBackgroundImageRes = R.drawable.ic_dhuhr_large,
            iconRes = R.drawable.ic_dhuhr,
            prayingIconRes = R.drawable.ic_dhuhr_primary,
        )

        is Prayer.Asr -> PrayerTimeUiModel(
            nameRes = R.string.asr,
            colorRes = R.color.asr,
            cardBackgroundImageRes = R.drawable.ic_asr_large,
            iconRes = R.drawable.ic_asr,
            prayingIconRes = R.drawable.ic_asr_primary,
        )

        is Prayer.Maghrib -> PrayerTimeUiModel(
            nameRes = R.string.maghrib,
            colorRes = R.color.maghrib,
            cardBackgroundImageRes = R.drawable.ic_maghrib_large,
            iconRes = R.drawable.ic_maghrib,
            prayingIconRes = R.drawable.ic_maghrib_primary,
        )

        is Prayer.Isha -> PrayerTimeUiModel(
            nameRes = R.string.isha,
            colorRes = R.color.isha,
            cardBackgroundImageRes = R.drawable.ic_isha_large,
            iconRes = R.drawable.ic_isha,
            prayingIconRes = R.drawable.ic_isha_primary,
        )
    }
