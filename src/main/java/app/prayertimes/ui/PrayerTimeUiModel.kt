/*
 * Resource ids for one prayer: name string, colour, card background, icon and praying icon;
 * PrayerTimesColumn reads nameRes.
 */
package app.prayertimes.ui

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class PrayerTimeUiModel(
    @StringRes val nameRes: Int,
    @ColorRes val colorRes: Int,
    @DrawableRes val cardBackgroundImageRes: Int,
    @DrawableRes val iconRes: Int,
    @DrawableRes val prayingIconRes: Int,
)
