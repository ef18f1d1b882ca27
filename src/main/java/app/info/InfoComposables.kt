/*
 * Exposes two ready-made composable lambdas, one drawing nothing and one drawing the filled close
 * icon, each delegating to a private holder object so callers only see the lambda values.
 */
package app.info

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

object InfoComposables {
    // Empty composable content
    private object PlaceholderComposable {
        @Composable
        fun renderPlaceholder() {
        }
    }

    /**
     * Invoking this emits no UI, so it can fill a required content slot without drawing anything.
     */
    val placeholderContent: @Composable () -> Unit = { PlaceholderComposable.renderPlaceholder() }

    // Close icon composable
    private object CloseButtonComposable {
        @Composable
        fun renderCloseButton() {
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = "Close"
            )
        }
    }

    /**
     * The icon has a fixed, non-localized "Close" description for accessibility services.
     */
    val closeButtonContent: @Composable () -> Unit = { CloseButtonComposable.renderCloseButton() }
}
