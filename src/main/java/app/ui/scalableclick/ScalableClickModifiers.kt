/*
 * Shrinks or grows an element while a finger is down and runs a click callback on release. Each
 * modifier keeps a pressed flag in composition state; the touch filter flips it, which retargets a
 * tween animation applied as scale through the graphics layer. The second variant also writes the
 * pressed ScaleKind into caller-owned shared state, resets it to Rest on release or cancel, and
 * drops releases that fall inside a debounce window.
 */
package app.ui.scalableclick

import android.os.SystemClock
import android.view.MotionEvent
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInteropFilter

@OptIn(ExperimentalComposeUiApi::class)
fun Modifier.scalableClick(scale: Float = 0.95f, onClick: () -> Unit): Modifier = composed {
    // Remembered per composed instance, so each element using the modifier tracks its own press.
    var isPressed by remember { mutableStateOf(false) }

    // Animates toward scale while pressed and back to 1f afterwards, so the default 0.95f shrinks
    // the element by 5% during a press.
    val animatedScale by animateFloatAsState(
        targetValue = if (isPressed) scale else 1f,
        animationSpec = tween(),
        label = "scalableClick"
    )

    this
        .graphicsLayer {
            scaleX = animatedScale
            scaleY = animatedScale
        }
        .pointerInteropFilter { event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> isPressed = true
                // Every release runs onClick here; this variant has no debounce.
                MotionEvent.ACTION_UP -> {
                    isPressed = false
                    onClick()
                }

                MotionEvent.ACTION_CANCEL -> isPressed = false
            }
            true // Consume the event
        }
}

@OptIn(ExperimentalComposeUiApi::class)
fun Modifier.scalableClickWithKind(
    pressedForNotClickedItem: MutableState<ScaleKind>,
    scaleKind: ScaleKind,
    scale: Float,
    onClick: () -> Unit,
    debounceMillis: Int?

): Modifier = composed {
    // Only the value from the first composition is kept; null becomes 0, which lets every release
    // through.
    val debounceMillis = remember { debounceMillis ?: 0 }
    // Starts at 0L, so the first release passes once time since boot exceeds the interval.
    val lastPressTime = remember { mutableLongStateOf(0L) }
    val isPressed = remember { mutableStateOf(false) }

    val animatedScale by animateFloatAsState(
        targetValue = if (isPressed.value) scale else 1f,
        animationSpec = tween(),
        label = "scalableClick"
    )


    this
        .graphicsLayer {
            scaleX = animatedScale
            scaleY = animatedScale
        }
        .pointerInteropFilter { event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Sets the caller's shared state only; this element's own size comes from the
                    // scale argument.
                    pressedForNotClickedItem.value = scaleKind

                    isPressed.value = true
                }

                MotionEvent.ACTION_UP -> {
                    pressedForNotClickedItem.value = ScaleKind.Rest
                    isPressed.value = false
                    // Only fire the click once the debounce interval has passed
                    if (SystemClock.elapsedRealtime() - lastPressTime.longValue >= debounceMillis) {
                        // Stamped only when a click fires. With a 500 ms interval and the last
                        // click at 10000, a release at 10300 is dropped and one at 10600 fires.
                        lastPressTime.longValue = SystemClock.elapsedRealtime()

                        onClick()
                    }
                }

                MotionEvent.ACTION_CANCEL -> {
                    isPressed.value = false
                    // Resets like a release but never calls onClick.
                    pressedForNotClickedItem.value = ScaleKind.Rest
                }
            }
            true // Consume the event
        }
}
