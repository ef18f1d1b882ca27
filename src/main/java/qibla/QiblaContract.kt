/*
 * Bundles the read-only Compose states for device heading, qibla bearing, saved and pending
 * compass choice, and chooser visibility.
 */
package qibla

import androidx.compose.runtime.State
import ui.compass.CompassKind

data class QiblaContract(
    val deviceDirection: State<Double>,
    val qiblaDirection: State<Double?>,
    val savedCompass: State<CompassKind?>,
    val selectedCompass: State<CompassKind?>,
    val isCompassChooserVisible: State<Boolean>,
)
