/*
 * Shows a modal dialog where the user types a number and then either cancels or jumps to it.
 * JumpPageDialog wraps JumpPageScreen in a Dialog that ignores the back button and outside taps,
 * so the on-screen texts are the only way to act. JumpPageScreen keeps the typed text in one
 * saveable state and shares it with NumberEditText, which filters each edit before storing it. The
 * jump text reads that shared state and calls jumpToPage only when it parses as an Int; it never
 * calls dismissDialog itself.
 */
package app.miriro

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.constraintlayout.compose.ConstraintLayout
import kz.kokzhiek.qurankz.R
import theme.appTypography

@Composable
fun JumpPageDialog(dismissDialog: () -> Unit, jumpToPage: (Int) -> Unit) {
    // With both dismiss flags false, onDismissRequest is not fired by back presses or outside
    // taps, so the dialog stays for as long as the caller keeps composing it.
    Dialog(
        onDismissRequest = dismissDialog,
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
    ) {
        // Both callbacks are passed through unchanged.
        JumpPageScreen(dismissDialog, jumpToPage)
    }
}

@Composable
fun JumpPageScreen(dismissDialog: () -> Unit, jumpToPage: (Int) -> Unit) {
    // The state survives configuration changes and starts empty, so the hint is shown and the jump
    // text does nothing until a valid number is typed.
    val pageSelect = rememberSaveable { mutableStateOf("") }

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(horizontal = 24.dp),
        shape = RoundedCornerShape(8.dp)
    ) {
        ConstraintLayout(Modifier.fillMaxWidth(1f)) {
            // The buttons refer to each other, so all four references are created together before
            // any constraints use them.
            val (message, pagePicker, cancelButton, okButton) = createRefs()

            Text(
                text = stringResource(R.string.torsario_enter_number),
                fontWeight = FontWeight.Bold,
                fontSize = 16.sp,
                modifier = Modifier
                    .constrainAs(message) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                    }
                    .padding(16.dp, 16.dp, 24.dp, 0.dp),
                color = Color(0xFF1D1B1A)
            )

            // The trailing lambda is empty because NumberEditText writes accepted text straight
            // into pageSelect, so no extra reaction is needed here.
            NumberEditText(
                Modifier.constrainAs(pagePicker) {
                    top.linkTo(message.bottom, margin = 16.dp)
                    start.linkTo(parent.start)
                },
                R.string.torsario_page_number,
                pageSelect
            ) { }

            Text(
                text = stringResource(R.string.cancel),
                style = appTypography.body,
                color = Color(0xFFEB6B56),
                modifier = Modifier
                    .constrainAs(cancelButton) {
                        top.linkTo(pagePicker.bottom)
                        // Cancel is tied to the jump text's start, so the two sit side by side at
                        // the end edge with cancel on the left.
                        end.linkTo(okButton.start)
                    }
                    .padding(0.dp, 24.dp, 24.dp, 0.dp)
                    // Clickable without a ripple indication
                    .composed {
                        // composed gives the modifier a composable scope, which the remember call
                        // for the interaction source needs.
                        clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = { dismissDialog() }
                        )
                    }
            )

            Text(
                text = stringResource(R.string.jump_to).uppercase(),
                style = appTypography.body,
                color = Color(0xFF0097A7),
                modifier = Modifier
                    .constrainAs(okButton) {
                        // Both texts hang from the field's bottom, so they share the same top
                        // line.
                        top.linkTo(pagePicker.bottom)
                        end.linkTo(parent.end)
                    }
                    .padding(0.dp, 24.dp, 24.dp, 20.dp)
                    // Clickable without a ripple indication
                    .composed {
                        // Parsing happens at tap time. An empty field gives null and the tap is
                        // ignored, while "007" (which the filter accepts as 7) calls
                        // jumpToPage(7).
                        clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = { pageSelect.value.toIntOrNull()?.let { jumpToPage(it) } }
                        )
                    },
            )
        }
    }
}

/**
 * A single-line numeric field that writes only filtered text into the caller's value state and
 * draws a thin divider under itself. done picks the keyboard's action key, and allowChange
 * controls whether the field is enabled; its default is a fresh state holding true.
 */
@Composable
fun NumberEditText(
    modifier: Modifier,
    @StringRes label: Int,
    value: MutableState<String>,
    done: Boolean = true,
    allowChange: MutableState<Boolean> = mutableStateOf(true),
    onValueChanged: () -> Unit
) {
    // The controller can be null, for example when no software keyboard is present, so onDone
    // hides it through a safe call.
    val keyboard = LocalSoftwareKeyboardController.current
    // A blank edit clears the field. Any other text is kept only if it parses as an Int from 1 to
    // 101 (the chapters and the closing prayer), so "12" becomes "12", while "0", "102" or "1a" leave
    // the previous value unchanged.
    // onValueChanged runs even when the edit is rejected.
    BasicTextField(
        value = value.value,
        onValueChange = {
            // Numbers outside 1..101 are rejected
            if (it.isBlank()) { value.value = "" } else if (it.toIntOrNull()?.let { number -> number in 1..101 } == true) value.value = it
            onValueChanged()
        },
        cursorBrush = SolidColor(Color(0xFF35A6DD)),
        textStyle = TextStyle(color = Color(0xFF1D1B1A), fontSize = appTypography.body.fontSize),
        singleLine = true,
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.None,
            keyboardType = KeyboardType.Number,
            imeAction = if (done) ImeAction.Done else ImeAction.Search
        ),
        keyboardActions = KeyboardActions(onDone = { keyboard?.hide() }),
        enabled = allowChange.value,
        decorationBox = {
            if (value.value.isEmpty()) Text(stringResource(label), color = Color(0xFFBEBEBE), style = appTypography.body)
            it()
        },
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
    )
    // The divider uses the field's 16dp inset and sits 10dp below it, so it lines up under the
    // text.
    Divider(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(top = 10.dp),
        Color(0xFFF0F0F0),
        1.dp
    )
}
