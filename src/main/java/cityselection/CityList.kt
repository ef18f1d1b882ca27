/*
 * Shows a fixed-height scrolling list of cities, filtered by a text query the caller shares
 * through a MutableState. Each city is shown and matched by its LOCALE_KZ title. CityList reads
 * the query, narrows the list, and passes each title to CityItem with a click handler that returns
 * the chosen City through onItemSelected.
 */
package cityselection

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.prefs.Constants
import kz.garvidor.qurankz.prayertimes.data.City

/**
 * The caller's modifier comes first in the chain, so a clickable passed in covers the padding as
 * well as the text.
 */
@Composable
fun CityItem(
    city: String,
    modifier: Modifier = Modifier,
) {

    Text(
        text = city,
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp),
        fontSize = 16.sp
    )

}

@Composable
fun CityList(
    cities: List<City>,
    filterValue: MutableState<TextFieldValue>,
    onItemSelected: (City) -> Unit
) {

    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .height(500.dp)
    ) {

        // The query is read inside the list builder, so editing the shared text field rebuilds the
        // filtered list.
        val query = filterValue.value.text
        val filtered =
            if (query.isBlank()) {
                cities
            } else {
                cities.filter { city ->
                    val cityTitle = city.localizedTitle(Constants.LOCALE_KZ)
                    // Case-insensitive substring match, so the query "алм" matches "Алматы".
                    cityTitle.contains(query, ignoreCase = true)
                }
            }

        // The item displays the same localized title the filter compared against, so every visible
        // row matches the query as typed.
        items(filtered) { city ->

            CityItem(
                city = city.localizedTitle(Constants.LOCALE_KZ),
                modifier = Modifier.clickable {
                    // The whole City object is handed back, not just its displayed title.
                    onItemSelected(city)
                }
            )

        }

    }
}
