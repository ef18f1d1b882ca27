/*
 * Shows a playback strip with a close button and centered previous, play-or-pause and next
 * buttons. Each transport button passes a method reference straight to PlayerControls. The close
 * button uses the caller's onDismissClicked instead. The composable keeps no state of its own. The
 * caller's isPlaying value picks whether the pause or the play button appears, so the icon changes
 * only when the caller passes a new value after a click.
 */
package app.quran.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import quran.presentation.PlayerControls

@Composable
fun QuranAudioPlayer(
    playerControls: PlayerControls,
    isPlaying: Boolean,
    onDismissClicked: () -> Unit,
) {
    // The close button and the control row are stacked in one Box. This keeps the three controls
    // centered across the full width instead of being pushed right by the close button.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
    ) {
        IconButton(
            content = { Icon(Icons.Filled.Close, contentDescription = null) },
            onClick = onDismissClicked,
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
        ) {
            // The equal weights on this spacer and the closing one split the leftover width
            // evenly, which centers the buttons.
            Spacer(modifier = Modifier.weight(1f))
            IconButton(
                content = { Icon(Icons.Filled.SkipPrevious, contentDescription = null) },
                onClick = playerControls::onPreviousClicked,
            )
            // Only one of the two buttons is composed at a time, so a tap calls either
            // onPauseClicked or onPlayClicked, never both.
            if (isPlaying) {
                IconButton(
                    content = { Icon(Icons.Filled.Pause, contentDescription = null) },
                    onClick = playerControls::onPauseClicked,
                )
            } else {
                IconButton(
                    content = { Icon(Icons.Filled.PlayArrow, contentDescription = null) },
                    onClick = playerControls::onPlayClicked,
                )
            }
            IconButton(
                content = { Icon(Icons.Filled.SkipNext, contentDescription = null) },
                onClick = playerControls::onNextClicked,
            )
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}
