/*
 * Keeps composable lambdas for the home screen as properties of one object, so each is built once
 * and reused; three draw filled icons with a text description, and one renders the whole screen.
 */
package home.presentation

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.runtime.Composable

/**
 * Composable lambda singletons for HomeScreen.
 */
internal object HomeSingletons {
    val infoIconLambda: @Composable () -> Unit = {
        Icon(n0.f_2.a(Icons.Filled), contentDescription = "Info")
    }
    
    val zikrIconLambda: @Composable () -> Unit = {
        Icon(n0.e_2.a(Icons.Filled), contentDescription = "Zikr")
    }
    
    val debugIconLambda: @Composable () -> Unit = {
        Icon(n0.c_2.a(Icons.Filled), contentDescription = "Debug")
    }
    
    /**
     * Every click callback is a no-op, so taps in this rendering do nothing.
     */
    val homeSectionsLambda: @Composable () -> Unit = {
        HomeScreen(
            onHomeItemClick = {},
            onInfoClick = {},
            onDebugClick = {},
            onZikrClicked = {},
        )
    }
}
