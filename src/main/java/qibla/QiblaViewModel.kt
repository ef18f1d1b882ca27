/*
 * Holds the qibla screen state and turns user events into state changes, saved choices or one-shot
 * effects. All state lives in Compose MutableStates that getContract exposes through one
 * QiblaContract. The compass name stored in the ContentSource flows in and sets both the saved and
 * the pending choice. The chooser edits only the pending one, and confirming writes it back to the
 * source. Sensor start and stop commands and navigation requests go out through a channel that
 * callers read via events.
 */
package qibla

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.batoulapps.adhan.Coordinates
import com.batoulapps.adhan.Qibla
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import data.ContentSource
import ui.compass.CompassKind

open class QiblaViewModel(
    private val compassRepository: ContentSource,
) : ViewModel() {
    private val selectedCompassState: MutableState<CompassKind?> = mutableStateOf(null)
    /**
     * Starts as null, because the saved state is still null at this point; both states are first
     * filled when the source emits.
     */
    private val temporarySelectedCompassState: MutableState<CompassKind?> =
        mutableStateOf(selectedCompassState.value)
    private val isCompassChooserVisible: MutableState<Boolean> = mutableStateOf(false)
    private val deviceDirection: MutableState<Double> = mutableStateOf(0.0)
    private val qiblaDirection: MutableState<Double?> = mutableStateOf(null)
    /**
     * Built once from the same MutableState objects, so later writes show through the contract
     * without rebuilding it.
     */
    private val contract = QiblaContract(
        deviceDirection = deviceDirection,
        qiblaDirection = qiblaDirection,
        savedCompass = selectedCompassState,
        selectedCompass = temporarySelectedCompassState,
        isCompassChooserVisible = isCompassChooserVisible
    )

    /**
     * A rendezvous channel by default: each send suspends until a collector of events takes the
     * value, and receiveAsFlow hands each effect to only one collector.
     */
    private val eventChannel = Channel<QiblaEffect>()
    val events: Flow<QiblaEffect> = eventChannel.receiveAsFlow()

    /**
     * Runs after the fields above are initialised, which the collector needs because it writes to
     * them.
     */
    init {
        listenToSelectedCompass()
    }

    private fun listenToSelectedCompass() {
        compassRepository.observe()
            .onEach { name ->
                // Falls back to the first compass when no name is stored.
                val kind = name?.let { CompassKind.valueOf(name) } ?: CompassKind.FIRST
                // The pending choice is reset as well, so each emission overwrites any unconfirmed
                // pick.
                temporarySelectedCompassState.value = kind
                selectedCompassState.value = kind
            }
            .launchIn(viewModelScope)
    }

    /**
     * The save runs in viewModelScope, so it is cancelled if the view model is cleared before it
     * finishes.
     */
    private fun setSelectedCompassName(name: String) {
        viewModelScope.launch {
            compassRepository.save(name)
        }
    }

    fun onEvent(event: QiblaEvent) {
        when (event) {
            QiblaEvent.OnStartCompass -> {
                viewModelScope.launch { eventChannel.send(CompassSensorCommand.Start) }
            }

            QiblaEvent.OnStopCompass -> {
                viewModelScope.launch { eventChannel.send(CompassSensorCommand.Stop) }
            }

            QiblaEvent.ShowCompassChooser -> {
                isCompassChooserVisible.value = true
            }

            QiblaEvent.HideCompassChooser -> {
                isCompassChooserVisible.value = false
            }

            QiblaEvent.ConfirmCompassSelection -> {
                // Does nothing while the pending choice is still null. selectedCompassState is not
                // set here; only the observer in listenToSelectedCompass writes it.
                temporarySelectedCompassState.value?.name?.let(::setSelectedCompassName)
                isCompassChooserVisible.value = false
            }

            QiblaEvent.OpenInfo -> viewModelScope.launch { eventChannel.send(QiblaEffect.NavigateToInfo) }

            QiblaEvent.NavigateBack -> viewModelScope.launch { eventChannel.send(QiblaEffect.NavigateBack) }

            is QiblaEvent.OnSelectTemporaryCompass ->
                temporarySelectedCompassState.value = event.compassKind
        }
    }

    fun getContract() = contract

    /**
     * Overwrites the last heading as given, with no smoothing or range check here.
     */
    fun setDeviceDirection(direction: Double) {
        this.deviceDirection.value = direction
    }

    /**
     * The bearing comes from the adhan library's Qibla for these coordinates; qiblaDirection stays
     * null until this method is first called.
     */
    fun updateQiblaDirection(latitude: Double, longitude: Double) {
        this.qiblaDirection.value =
            Qibla(Coordinates(latitude, longitude)).direction
    }
}
