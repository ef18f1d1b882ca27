/*
 * Keeps composable lambdas for the advanced home screen as properties of one object, so each is
 * built once and every read returns the same instance. The icon and menu-item lambdas ignore the
 * scope they receive and draw only an icon or a localized text.
 */
package home.presentation

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import kz.kokzhiek.qurankz.R
import theme.iconTint
import kotlin.time.Duration.Companion.milliseconds

/**
 * Composable lambda singletons for AdvancedHomeScreen.
 */
internal object AdvancedHomeSingletons {
    val settingsIconLambda: @Composable (BoxScope) -> Unit = { _ ->
        Icon(painter = painterResource(R.drawable.ic_home_settings), contentDescription = "Settings button")
    }
    
    val backgroundImageItemLambda: @Composable (RowScope) -> Unit = { _ ->
        Text(stringResource(R.string.settings_background_image))
    }
    
    val languageItemLambda: @Composable (RowScope) -> Unit = { _ ->
        Text(stringResource(R.string.settings_language))
    }
    
    val infoItemLambda: @Composable (RowScope) -> Unit = { _ ->
        Text(stringResource(R.string.info_title))
    }
    
    /**
     * Unlike the settings icon, this one passes a tint taken from the theme.
     */
    val qiblaIconLambda: @Composable (BoxScope) -> Unit = { _ ->
        Icon(painter = painterResource(R.drawable.ic_home_compass), contentDescription = "Qibla button", tint = iconTint())
    }
    
    /**
     * Renders the screen with a fresh default state, a duration of 18000 ms (18 seconds) and no-op
     * callbacks, one of which takes three arguments.
     */
    val advancedHomeScreenLambda: @Composable () -> Unit = {
        AdvancedHomeScreen(
            HomeViewState(),
            18000L.milliseconds,
            {},
            { _, _, _ -> },
            {},
            {},
            {},
            {},
            {},
            {},
        )
    }
}
