/*
 * Lists the user actions that QiblaViewModel.onEvent handles, one branch per action.
 */
package qibla

import ui.compass.CompassKind

sealed interface QiblaEvent {
    object OnStartCompass : QiblaEvent
    object OnStopCompass : QiblaEvent
    object ShowCompassChooser : QiblaEvent
    object HideCompassChooser : QiblaEvent
    object ConfirmCompassSelection : QiblaEvent
    object OpenInfo : QiblaEvent
    object NavigateBack : QiblaEvent
    /**
     * Changes only the pending choice; nothing is saved until ConfirmCompassSelection.
     */
    data class OnSelectTemporaryCompass(val compassKind: CompassKind) : QiblaEvent
}
