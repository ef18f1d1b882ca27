/*
 * Lays out the dua page as a stateless composable: it draws the text it is given and hands every
 * user action back through its four callbacks, keeping no state of its own. A top bar with the dua
 * title and a navigation icon sits above a column holding the dua card and the Torsario card.
 */
package kz.garvidor.qurankz.dua.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Scaffold
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import dua.DuaComposables
import dua.ui.compose.TorsarioCard
import dua.ui.compose.DuaCard
import kz.kokzhiek.qurankz.R
import app.ui.compose.NavigationIcon

@Composable
fun DuaScreen(
    dua: String,
    onNavIconClicked: () -> Unit,
    onRefreshClicked: () -> Unit,
    onShareClicked: () -> Unit,
    onTorsarioClicked: () -> Unit,
) {
    // The bar uses R.color.dua, the same resource DuaActivity applies to the status bar, so the
    // two colors match.
    Scaffold(
        topBar = {
            TopAppBar(
                title = DuaComposables.duaTitleContent,
                navigationIcon = { NavigationIcon(onNavIconClicked) },
                backgroundColor = colorResource(id = R.color.dua)
            )
        }
    ) {
        // Fills all available space on the lighter dua_light background, stacking cards from the
        // top and centering them horizontally.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(id = R.color.dua_light)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Refresh and share go to the dua card, and the Torsario card gets only its own click
            // handler.
            DuaCard(dua, onRefreshClicked, onShareClicked)
            TorsarioCard(onTorsarioClicked)
        }
    }
}
