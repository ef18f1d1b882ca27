/*
 * Holds five composable lambdas that each draw one filled Material player-control icon with 8dp
 * padding and a localized content description. As properties of an object, each lambda is one
 * shared instance that callers can pass as slot content. None of them handles clicks, so the
 * enclosing button or clickable must.
 */
package app.quran.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kz.kokzhiek.qurankz.R

object QuranAudioPlayerSingletons {

    /**
     * stringResource runs when the lambda is invoked inside composition, so the description
     * follows the current configuration rather than being fixed when the object is created.
     */
    val stop: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Stop,
            contentDescription = stringResource(R.string.layout_player_controller_stop_description),
            modifier = Modifier.padding(8.dp)
        )
    }

    val previous: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.SkipPrevious,
            contentDescription = stringResource(R.string.layout_player_controller_previous_description),
            modifier = Modifier.padding(8.dp)
        )
    }

    val pause: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Pause,
            contentDescription = stringResource(R.string.layout_player_controller_pause_description),
            modifier = Modifier.padding(8.dp)
        )
    }

    val play: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.PlayArrow,
            contentDescription = stringResource(R.string.layout_player_controller_play_description),
            modifier = Modifier.padding(8.dp)
        )
    }

    /**
     * Every icon repeats the same 8dp padding, so changing the spacing means editing each of the
     * five lambdas.
     */
    val next: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.SkipNext,
            contentDescription = stringResource(R.string.layout_player_controller_next_description),
            modifier = Modifier.padding(8.dp)
        )
    }

}
