/*
 * Holds composable lambdas that are created once with the object and reused on every
 * recomposition. Three of them draw icons with string-resource descriptions, and two show text
 * labels. Callers pass them into content slots.
 */
package os

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.reader.Strings
import m0.v_2
import m0.x_2
import m0.y_2

object TtsControlsSingletons {
    val ttsIcon1: @Composable () -> Unit = {
        Icon(
            imageVector = y_2.a(Icons.Default),
            contentDescription = stringResource(id = Strings.Icon)
        )
    }
    val ttsIcon2: @Composable () -> Unit = {
        Icon(
            imageVector = x_2.a(Icons.Default),
            contentDescription = stringResource(id = Strings.IconClose)
        )
    }

    val ttsIcon3: @Composable () -> Unit = {
        Icon(
            imageVector = v_2.a(Icons.Default),
            contentDescription = stringResource(id = Strings.IconPause)
        )
    }
    /**
     * The RowScope receiver means this can only be invoked inside a RowScope slot, such as a
     * Material Button's content.
     */
    val ttsButton: @Composable RowScope.() -> Unit = {
            Text(stringResource(id = Strings.Stop))
    }
    /**
     * Shows the same string resource that ttsIcon3 uses as its content description.
     */
    val ttsLabel: @Composable () -> Unit = {
        Text(text = stringResource(id = Strings.IconPause))
    }
}
