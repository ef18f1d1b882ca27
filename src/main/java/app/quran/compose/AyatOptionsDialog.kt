/*
 * Shows a generic options dialog for one selected item, driven entirely by a nullable
 * MutableState: a non-null value makes the dialog appear, and null hides it. Each button passes
 * the held value to its own callback and then clears the state, so any choice closes the dialog.
 * Dismissing without choosing clears the state as well. The caller owns the state and opens the
 * dialog by assigning an item to it.
 */
package app.quran.compose

import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import kz.kokzhiek.qurankz.R

@Composable
fun <T> ayatOptionsDialog(
    dialogState: MutableState<T?>,
    onAddBookmarkClicked: (T) -> Unit,
    onPlayAyatClicked: (T) -> Unit,
    onPlaySurahClicked: (T) -> Unit,
    onPlayPageClicked: (T) -> Unit,
    onQazPlaySurahClicked: (T) -> Unit,
    onQazPlayPageClicked: (T) -> Unit,
    onPlayWholeBookClicked: (T) -> Unit,
) {
    // Nothing is shown while no ayat is selected
    val value = dialogState.value ?: return

    // Keyed on dialogState, so the same dismiss lambda is reused across recompositions unless a
    // different state object is passed in.
    val onDialogDismiss = remember(dialogState) {
        { dialogState.value = null }
    }

    // A back press or outside tap sets the state to null; on the next recomposition the early
    // return above removes the dialog.
    Dialog(onDismissRequest = onDialogDismiss) {
        Surface(modifier = Modifier.width(300.dp), shape = RoundedCornerShape(10.dp)) {
            Column(modifier = Modifier) {
                Text(
                    text = stringResource(id = R.string.options),
                    modifier = Modifier.padding(16.dp),
                    fontSize = 24.sp
                )
                // The callback runs before the state is cleared, and it receives the value
                // captured in this composition, not a later reassignment.
                drawDialogButton(text = R.string.add_bookmark) {
                    onAddBookmarkClicked(value)
                    dialogState.value = null
                }
                drawDialogButton(text = R.string.activity_quran_read_play_ayat) {
                    onPlayAyatClicked(value)
                    dialogState.value = null
                }
                drawDialogButton(text = R.string.activity_quran_read_play_surah) {
                    onPlaySurahClicked(value)
                    dialogState.value = null
                }
                drawDialogButton(text = R.string.activity_quran_read_play_page) {
                    onPlayPageClicked(value)
                    dialogState.value = null
                }

                // These buttons keep the same call-then-clear order as the ones above.
                drawDialogButton(text = R.string.activity_quran_read_play_surah_kaz) {
                    onQazPlaySurahClicked(value)
                    dialogState.value = null
                }
                drawDialogButton(text = R.string.activity_quran_read_play_page_kaz) {
                    onQazPlayPageClicked(value)
                    dialogState.value = null
                }
                drawDialogButton(text = R.string.activity_quran_read_play_whole) {
                    onPlayWholeBookClicked(value)
                    dialogState.value = null
                }
            }
        }
    }
}

/**
 * clickable comes before padding, so the 16dp padding is part of the touch target and the whole
 * padded row responds to taps.
 */
@Composable
private fun drawDialogButton(
    @StringRes text: Int,
    onClick: () -> Unit
) = Text(
    text = stringResource(id = text),
    modifier = Modifier
        .clickable(onClick = onClick)
        .padding(16.dp)
        .fillMaxWidth()
)
