/*
 * Builds a book search screen with a search field in the top bar and a scrollable list of books
 * from SearchBookViewModel. The screen collects the view model's state, so every new query,
 * searching flag or book list recomposes it. Edits go out through updateQuery, the book list is
 * loaded by getAllBooks when the screen first composes, and tapping a row opens the book detail
 * destination. SearchBar and SearchHint only draw the values they are given; the query text itself
 * lives in the view model state.
 */
package search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import app.booklibrary.detail.bookView
import ok.BookDetailScreenDestination
import kz.kokzhiek.qurankz.R
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import org.koin.androidx.compose.koinViewModel

@Composable
fun SearchBookScreen(navigator: DestinationsNavigator) {
    // koinViewModel resolves the view model through Koin, scoped to the current
    // ViewModelStoreOwner, so the same instance and its state survive recomposition and
    // configuration changes.
    val viewModel = koinViewModel<SearchBookViewModel>()

    // Reading value subscribes this composable to the state, so each emission recomposes the
    // screen with the latest query, isSearching and booksList.
    val state = viewModel.state.collectAsState().value

    // The key is a constant, so the load runs once when the screen enters composition and is not
    // repeated on recompositions. It runs again only if the screen leaves composition and later
    // comes back.
    LaunchedEffect("nav") {
        viewModel.getAllBooks()
    }

    Scaffold(
        topBar = {
            TopAppBar(
                backgroundColor = colorResource(R.color.quran)
            ) {
                // The field is controlled: it shows state.query and sends every edit to
                // updateQuery, so typed text appears only after the view model publishes the new
                // query.
                SearchBar(
                    query = state.query,
                    onQueryChange = viewModel::updateQuery,
                    isSearching = state.isSearching
                )

            }
        },
        content = { contentPadding ->
            LazyColumn(
                modifier = Modifier.padding(contentPadding)
            ) {
                if (state.booksList.isNotEmpty()) {
                    val list = state.booksList

                    // itemsIndexed supplies positions so separators fall only between rows. For
                    // example, three books give rows 0, 1 and 2, with dividers before rows 1 and
                    // 2, two in all.
                    itemsIndexed(list) { index, book ->
                        if (index > 0) {
                            Divider(color = Color(0xFFF0F0F0), thickness = 2.dp)
                        }

                        // bookView draws one row and calls onClick with a book. The handler builds
                        // the detail route from that book's id and a fixed 0, then navigates to
                        // it.
                        bookView(
                            book = book,
                            onClick = {
                                navigator.navigate(BookDetailScreenDestination.createRoute(it.id, 0))
                            }
                        )
                    }
                }
            }
        }

    )
}

@Composable
private fun SearchBar(
    query: String,
    onQueryChange: (String) -> Unit,
    isSearching: Boolean,
    modifier: Modifier = Modifier
) {
    // Modifier order matters here because padding is applied before background. The white rounded
    // fill therefore sits inside the 56dp bar, with 24dp on each side and 8dp above and below,
    // which leaves a 40dp-tall pill.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(56.dp)
            .padding(horizontal = 24.dp, vertical = 8.dp)
            .shadow(
                elevation = 0.dp,
                shape = MaterialTheme.shapes.small,
                clip = false
            )
            .zIndex(0f)
            .background(
                color = Color(0xFFFFFFFF),
                shape = RoundedCornerShape(16.dp)
            )
            .clip(MaterialTheme.shapes.small),
        contentAlignment = Alignment.CenterStart
    ) {
        // Stacking the hint and the Row in one Box puts the hint in the same place as the text
        // field. Once query holds any character, the hint is no longer composed.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.CenterStart
        ) {
            // The hint is drawn underneath the text field while nothing has been typed
            if (query.isEmpty()) {
                SearchHint()
            }
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .wrapContentHeight(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                BasicTextField(
                    value = query,
                    onValueChange = onQueryChange,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    cursorBrush = SolidColor(Color(0xFF35A6DD))
                )

                // The spinner is composed only while isSearching is true and sits after the field,
                // at the end of the row.
                if (isSearching) {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .padding(horizontal = 6.dp)
                            .size(36.dp),
                        color = Color(0xFF1ABC9C)
                    )
                }
            }
        }
    }
}

@Composable
private fun SearchHint() {
    // fillMaxSize followed by wrapContentSize centres the icon and label within the whole search
    // area, because wrapContentSize aligns its content to the centre by default.
    Row(
        modifier = Modifier
            .fillMaxSize()
            .wrapContentSize(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = Icons.Filled.Search,
            contentDescription = stringResource(R.string.label_search),
            tint = Color(0xFFBEBEBE)
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = stringResource(R.string.search_book),
            color = Color(0xFFBEBEBE)
        )
    }

}
