/*
 * Shows one book collection as a scrolling list under a top bar painted with a gradient chosen by
 * index. Each row shows a book's cover, name and a plain-text excerpt of its description. Tapping
 * a row navigates to that book's detail route, built from the book id and the same gradient index.
 * The back button in the bar navigates up.
 */
package app.booklibrary.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.text.HtmlCompat
import bookshelf.GradientPalette
import coil.compose.AsyncImage
import components.BackButton
import kz.garvidor.qurankz.booksLibrary.domain.model.Book
import kz.garvidor.qurankz.booksLibrary.domain.model.BookCollection
import kz.kokzhiek.qurankz.R
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import ok.BookDetailScreenDestination

/**
 * One book in a list: its cover, name and description.
 */
@Composable
fun bookView(book: Book, onClick: (Book) -> Unit) {
    // clickable comes before padding, so the whole padded row, not just its content, takes the
    // tap.
    Row(modifier = Modifier.fillMaxWidth().clickable { onClick(book) }.padding(16.dp)) {
        // The cover is cropped to fill a 60×90.dp box, and ic_books shows while the image loads.
        AsyncImage(
            model = book.coverUrl,
            contentDescription = null,
            modifier = Modifier.size(width = 60.dp, height = 90.dp),
            placeholder = painterResource(R.drawable.ic_books),
            contentScale = ContentScale.Crop,
        )
        Spacer(Modifier.width(16.dp))
        Column {
            Text(text = book.name, style = MaterialTheme.typography.subtitle1, color = Color.Black)
            // The description is HTML: fromHtml in compact mode parses the tags and toString keeps
            // only the text, so "<p>Hello</p>" shows as "Hello", cut to three lines with an
            // ellipsis.
            Text(text = HtmlCompat.fromHtml(book.description, HtmlCompat.FROM_HTML_MODE_COMPACT).toString(), style = MaterialTheme.typography.body2, maxLines = 3, overflow = TextOverflow.Ellipsis)
        }
    }
}

/**
 * All the books of one collection, under its gradient; a book opens its detail.
 */
@Composable
fun booksCategoryScreen(navigator: DestinationsNavigator, bookCollection: BookCollection, gradient: Int) {
    // fromIndex gives null for an index it does not know, and then the screen falls back to
    // GradientPalette.FIRST rather than failing.
    val palette = GradientPalette.fromIndex(gradient) ?: GradientPalette.FIRST
    // The Scaffold's inner padding is passed to the LazyColumn, so the first row starts below the
    // top bar instead of under it.
    Scaffold(
        topBar = {
            TopAppBar(
                modifier = Modifier.background(Brush.horizontalGradient(palette.colors)),
                backgroundColor = Color.Transparent,
                title = { Text(stringResource(bookCollection.name), color = Color.White) },
                navigationIcon = { BackButton { navigator.navigateUp() } },
            )
        },
    ) { padding ->
        LazyColumn(modifier = Modifier.padding(padding)) {
            // Each row's callback gets the tapped book as it, and the route is built from that
            // book's id and this screen's gradient index.
            items(bookCollection.books) { book ->
                bookView(book) { navigator.navigate(BookDetailScreenDestination.createRoute(it.id, gradient)) }
            }
        }
    }
}
