/*
 * Builds a decoration box for a text field. The box centers the inner field and, while the text is
 * empty, shows a gray, centered 18sp hint taken from a string resource. The hint disappears as
 * soon as any character is typed.
 */
package app.garvavan.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import kz.kokzhiek.qurankz.R

fun textFieldDecorator(text: String): @Composable (@Composable () -> Unit) -> Unit {
    return {
        Box(contentAlignment = Alignment.Center) {
            // The hint is composed before the field, so the field is drawn on top of it.
            if (text.isEmpty()) {
                Text(
                    text = stringResource(R.string.zikrs_zikr_hint),
                    color = Color.Gray,
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Center
                    )
                )
            }
            // The inner field must be invoked here for the text field to render and accept input.
            it()
        }
    }
}
