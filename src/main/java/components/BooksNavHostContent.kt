/*
 * Builds the books section's bottom navigation from three triples of destination, icon and label.
 * The selected item comes from the nav controller's current destination. Each tap navigates by
 * route and keeps the library as the base of the stack.
 */
package components

import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import books.presentation.appCurrentDestinationAsState
import kz.kokzhiek.qurankz.R
import ok.BooksLibraryScreenDestination
import ok.MyShelfScreenDestination
import ok.SearchBookScreenDestination

/**
 * The books library's bottom bar: the library, search and my shelf.
 */
@Composable
fun BooksNavHostContent(navController: NavHostController) {
    // This is observed as state, so the highlighted item updates whenever navigation changes the
    // destination.
    val current by navController.appCurrentDestinationAsState()
    BottomNavigation(backgroundColor = colorResource(R.color.quran)) {
        // The order of this list is the order of the tabs.
        listOf(
            Triple(BooksLibraryScreenDestination, Icons.Filled.Home, R.string.books_library),
            Triple(SearchBookScreenDestination, Icons.Filled.Search, R.string.label_search),
            Triple(MyShelfScreenDestination, Icons.Filled.Person, R.string.books_my_shelf),
        ).forEach { (destination, icon, label) ->
            BottomNavigationItem(
                selected = current == destination,
                onClick = {
                    navController.navigate(destination.route) {
                        // Pops back to the library, keeping it, before pushing the tab, so
                        // switching tabs never piles up screens. Tapping the library tab returns
                        // straight to it.
                        popUpTo(BooksLibraryScreenDestination.route)
                        // If the target is already on top, no second copy is pushed, so tapping
                        // the current tab again adds nothing.
                        launchSingleTop = true
                    }
                },
                icon = { Icon(icon, contentDescription = null) },
                label = { Text(stringResource(label)) },
            )
        }
    }
}
