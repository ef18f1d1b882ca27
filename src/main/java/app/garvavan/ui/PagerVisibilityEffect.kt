/*
 * Returns a suspend handler that clears focus whenever the selected item has accessToEdit false.
 */
package app.garvavan.ui

import androidx.compose.ui.focus.FocusManager
import app.garvavan.ZikrUI

internal fun pagerVisibilityEffect(focusManager: FocusManager): suspend (ZikrUI) -> Unit {
    return { selectedItem ->
        if (!selectedItem.accessToEdit) {
            focusManager.clearFocus()
        }
    }
}
