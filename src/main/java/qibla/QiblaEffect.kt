/*
 * Navigation effects and compass start/stop commands share one sealed type, so a single stream can
 * carry both.
 */
package qibla

/**
 * One-off effects of the qibla screen, sent through QiblaViewModel.events.
 */
sealed interface QiblaEffect {
    object NavigateBack : QiblaEffect
    object NavigateToInfo : QiblaEffect
}

enum class CompassSensorCommand : QiblaEffect { Start, Stop }
