/*
 * Shows a modal city picker with a title, a search field, a button for automatic detection and a
 * CityList. SelectCityDialog creates one TextFieldValue state and passes that same object to two
 * places. SearchTextField writes typed text and clears into it, and CityList receives it along
 * with the cities and the selection callback. The dialog only forwards events: dismissal,
 * automatic detection and city choice all go to the caller's lambdas, which decide whether it
 * closes.
 */
package cityselection

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import kz.garvidor.qurankz.prayertimes.data.City
import kz.kokzhiek.qurankz.R
import theme.defaultPadding

/**
 * The text field is bound directly to a state owned by the caller, so the owner and anything else
 * holding that state see each keystroke.
 */
@Composable
private fun SearchTextField(
    state: MutableState<TextFieldValue>,
    modifier: Modifier = Modifier
) {
    TextField(
        value = state.value,
        onValueChange = { value ->
            state.value = value
        },
        modifier = modifier,
        placeholder = {
            Text(text = stringResource(R.string.City))
        },
        leadingIcon = {
            Icon(Icons.Default.Search, null)
        },
        trailingIcon = {
            // Clear button is shown only while there is text to clear
            if (state.value != TextFieldValue("")) {
                // Resetting to a fresh empty value also resets the cursor and selection, which
                // makes the condition above false and hides this button again.
                IconButton(onClick = { state.value = TextFieldValue("") }) {
                    Icon(Icons.Default.Clear, null)
                }
            }
        },
        singleLine = true,
        colors = TextFieldDefaults.textFieldColors(
            textColor = Color.Black,
            backgroundColor = Color.White,
            placeholderColor = Color.Gray
        )
    )
}

@Composable
fun SelectCityDialog(
    cities: List<City>,
    onDismissRequest: () -> Unit,
    onCitySelect: (City) -> Unit,
    onDetectAutomaticallyClick: () -> Unit
) {
    Dialog(onDismissRequest = onDismissRequest) {
        Surface(
            modifier = Modifier
                .width(300.dp),
            shape = RoundedCornerShape(10.dp)
        ) {
            // The state is remembered inside the dialog content, so the query starts empty each
            // time the dialog enters composition and is dropped when it leaves.
            val textFieldValue = remember { mutableStateOf(TextFieldValue("")) }
            Column {
                Text(
                    text = stringResource(R.string.City),
                    modifier = Modifier.padding(16.dp),
                    fontSize = 24.sp
                )
                SearchTextField(
                    state = textFieldValue,
                    modifier = Modifier.fillMaxWidth()
                )
                // This button only calls the caller's callback; the dialog does not close itself
                // here.
                TextButton(
                    onClick = onDetectAutomaticallyClick,
                    modifier = Modifier
                        .padding(defaultPadding)
                        .fillMaxWidth()
                ) {
                    Text(text = stringResource(R.string.AutomaticCitySelection))
                }
                // CityList receives the same state object the search field writes, not a copy of
                // its current text.
                CityList(cities, textFieldValue, onCitySelect)
            }
        }
    }
}
