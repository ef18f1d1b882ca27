/*
 * Renders a book library as a vertical list of collections, each made of a header row with an
 * arrow that opens the collection and a horizontally scrolling row of up to ten book cards.
 * BooksLibraryScreen asks the view model to load books when it first composes, then collects two
 * flows: one holds the collections and one holds the loading status. Each collection gets one of
 * four gradients based on its list position. Books turns the row's scroll into pixels so that each
 * BookItem draws its own slice of one wide gradient, shifted by the card's position and by a third
 * of the scroll. Clicks pass the book or collection, together with the gradient's index, to the
 * navigator.
 */
package books.presentation

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import bookshelf.GradientPalette
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import components.BackButton
import app.prefs.LoadingState
import ok.BookDetailScreenDestination
import ok.BooksCategoryScreenDestination
import kz.garvidor.qurankz.booksLibrary.domain.model.Book
import kz.garvidor.qurankz.booksLibrary.domain.model.BookCollection
import kz.kokzhiek.qurankz.R
import org.koin.androidx.compose.koinViewModel

// Horizontal gradient spanning [width], shifted left by [offset].
fun Modifier.backgroundGradient(
    colors: List<Color>,
    width: Float,
    offset: Float
): Modifier {
    // The gradient runs from -offset to width - offset in this element's own coordinates, so the
    // element shows the part of the band that starts offset pixels in. For example, width 1000 and
    // offset 300 put the visible start at 300. Clamp repeats the end colours beyond that range.
    return this.background(
        brush = Brush.horizontalGradient(
            colors,
            startX = -offset,
            endX = width - offset,
            tileMode = TileMode.Clamp
        )
    )
}

@Composable
fun mirroringBackIcon(): ImageVector {
    // Picks a back arrow that points the right way for the current layout direction, which is
    // ArrowForward in right-to-left layouts.
    return mirroringIcon(
        ltrIcon = Icons.Filled.ArrowBack,
        rtlIcon = Icons.Filled.ArrowForward
    )
}

@Composable
fun mirroringIcon(
    ltrIcon: ImageVector,
    rtlIcon: ImageVector
): ImageVector {
    // Any direction other than Ltr counts as right-to-left here.
    return if (LocalLayoutDirection.current != LayoutDirection.Ltr) rtlIcon else ltrIcon
}

/**
 * CARD_WIDTH + SPACING is the distance from one card's start to the next. BookItem and Books both
 * depend on this sum matching the LazyRow's spacedBy(SPACING).
 */
private val CARD_WIDTH = 170.dp
private val SPACING = 16.dp

@Composable
fun BookCollection(
    bookCollection: BookCollection,
    colorIndex: Int,
    modifier: Modifier = Modifier,
    onCategoryClicked: (BookCollection, Int) -> Unit,
    onBookClicked: (Book, Int) -> Unit
) {
    // Picks the collection's gradient from its position in the list.
    val gradient = when (colorIndex % 4) {
        // The palette cycles every four collections, so index 5 gives 5 % 4 = 1, which is SECOND.
        // A negative index gives a negative remainder and falls through to FOURTH.
        0 -> GradientPalette.FIRST
        1 -> GradientPalette.SECOND
        2 -> GradientPalette.THIRD
        else -> GradientPalette.FOURTH
    }

    // The modifier parameter applies only to this header Column and not to the book row emitted
    // after it.
    Column(
        modifier = modifier
    ) {
        Row(
            modifier = Modifier
                .heightIn(min = 56.dp)
                .padding(start = 24.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The count is the size of the whole collection, even though the row below shows at
            // most ten books. With 25 books the title reads name(25), with no space before the
            // bracket.
            Text(
                text = stringResource(bookCollection.name) + "(" + bookCollection.books.size + ")",
                modifier = Modifier
                    .weight(1f)
                    .wrapContentWidth(Alignment.Start),
                color = Color(0xFF1D1B1A),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.h6
            )
            // Passes the palette's own index rather than colorIndex, so the next screen receives
            // the gradient that was actually chosen.
            IconButton(
                onClick = { onCategoryClicked(bookCollection, gradient.index) },
                modifier = Modifier.align(Alignment.CenterVertically)
            ) {
                Icon(
                    imageVector = Icons.Filled.ArrowForward,
                    contentDescription = null
                )
            }
        }
    }
    // take(10) shows at most the first ten books. A shorter list is shown whole, and an empty one
    // gives an empty row.
    Books(
        gradient,
        bookCollection.books.take(10),
        onBookClicked = { book -> onBookClicked(book, gradient.index) },
    )
}

@Composable
fun BookItem(
    book: Book,
    index: Int,
    gradient: GradientPalette,
    parentWindowWidthRelativeToCard: Float,
    offsetParentFullCoordinates: Int,
    modifier: Modifier = Modifier,
    onBookClicked: (Book) -> Unit
) {
    val density = LocalDensity.current
    // One card pitch in pixels, which is 186dp. At density 2 that is 372px, so card n begins n *
    // 372px into the shared gradient.
    val offset = density.run { (CARD_WIDTH + SPACING).toPx() }

    // The bottom padding comes after the fixed 240dp size, so the white card body is 224dp tall
    // and the 16dp gap sits inside the card's slot.
    val cardModifier = modifier
        .size(width = CARD_WIDTH, height = 240.dp)
        .padding(bottom = 16.dp)
        .shadow(elevation = 4.dp, shape = RectangleShape, clip = false)
        .zIndex(4.dp.value)
        .background(color = Color.White, shape = RoundedCornerShape(4.dp))
        .clip(RoundedCornerShape(4.dp))
        .clickable { onBookClicked(book) }

    Box(
        modifier = cardModifier
    ) {
        Column(modifier = Modifier.fillMaxSize()) {

            Box(
                modifier = Modifier
                    .height(160.dp)
                    .fillMaxWidth()
            ) {
                // The offset of the gradient band is index * pitch minus a third of the row's
                // scroll. At density 2, card 2 with no scroll gets 744, so it shows the gradient
                // from 744px on. After 300px of scroll it gets 644, so the band moves more slowly
                // than the cards.
                Box(
                    modifier = Modifier
                        .height(100.dp)
                        .fillMaxWidth()
                        .backgroundGradient(
                            colors = gradient.colors,
                            width = parentWindowWidthRelativeToCard,
                            offset = offset * index - offsetParentFullCoordinates / 3f,
                        )
                )
                // The 100x140dp cover is pinned to the bottom of the 160dp area, so it starts 20dp
                // down and overlaps the lower part of the 100dp gradient band.
                Box(
                    modifier = modifier
                        .height(140.dp)
                        .width(100.dp)
                        .align(Alignment.BottomCenter)
                        .shadow(elevation = 8.dp, shape = RectangleShape, clip = false)
                        .background(color = Color.White, shape = RoundedCornerShape(8.dp))
                        .clip(RoundedCornerShape(8.dp))
                ) {
                    // Coil loads coverUrl with a crossfade and shows ic_books until the image
                    // arrives. Crop fills the cover frame and trims the overflow.
                    AsyncImage(
                        model = ImageRequest.Builder(LocalContext.current)
                            .data(book.coverUrl)
                            .crossfade(true)
                            .placeholder(drawableResId = R.drawable.ic_books)
                            .build(),
                        modifier = Modifier.fillMaxSize(),
                        contentDescription = "",
                        placeholder = painterResource(R.drawable.ic_books),
                        contentScale = ContentScale.Crop,
                    )
                }
            }
            Spacer(modifier = Modifier.height(8.dp))
            // The book name may take two lines before it is cut off with an ellipsis.
            Text(
                text = book.name,
                modifier = Modifier.padding(horizontal = 16.dp),
                color = Color.Black,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = MaterialTheme.typography.body2
            )
        }
    }
}

@Composable
fun Books(
    gradient: GradientPalette,
    books: List<Book>,
    modifier: Modifier = Modifier,
    onBookClicked: (Book) -> Unit
) {
    val scrollState = rememberLazyListState()
    val density = LocalDensity.current
    // The gradient spans six card pitches, which is 2232px at density 2. Cards from index 6
    // onward, whose offsets fall past that span, show only the clamped end colour.
    val gradientWidth = 6 * density.run { (CARD_WIDTH + SPACING).toPx() }

    LazyRow(
        modifier = modifier,
        state = scrollState,
        contentPadding = PaddingValues(start = 24.dp, end = 24.dp),
        horizontalArrangement = Arrangement.spacedBy(SPACING)
    ) {
        // Each item reads the scroll state while composing, so the cards recompose as the row
        // scrolls. gradientWidth / 6 gives back one pitch, so first visible index 3 with a 50px
        // offset yields 3 * 372 + 50 = 1166px at density 2.
        itemsIndexed(
            items = books,
            key = null
        ) { bookIndex, book ->
            BookItem(
                book = book,
                index = bookIndex,
                gradient = gradient,
                parentWindowWidthRelativeToCard = gradientWidth,
                // The row's scroll in pixels: the card pitches scrolled past plus the first card's offset.
                offsetParentFullCoordinates = (scrollState.firstVisibleItemIndex * gradientWidth / 6).toInt() +
                    scrollState.firstVisibleItemScrollOffset,
                onBookClicked = { onBookClicked(it) }
            )

        }
    }
}

@Composable
fun BooksLibraryScreen(
    navigator: DestinationsNavigator
) {
    // The view model is resolved through Koin's koinViewModel.
    val viewModel: BooksLibraryViewModel = koinViewModel()
    // The cast requires the composition's context to be an AppCompatActivity; any other context
    // throws ClassCastException.
    val activity = LocalContext.current as AppCompatActivity

    // Because the key is a constant, loading runs once when the screen enters composition and does
    // not run again on recomposition.
    LaunchedEffect("nav") {
        viewModel.getAllBooks()
    }

    // state supplies booksList, while uiState supplies the loading status that picks the
    // placeholder branch below.
    val viewState by viewModel.state.collectAsState()
    val loadingStatus = viewModel.uiState.collectAsState().value

    // The back button finishes the whole hosting activity rather than popping the navigator's back
    // stack.
    Scaffold(
        topBar = {
            TopAppBar(
                backgroundColor = colorResource(R.color.quran),
                title = {},
                navigationIcon = {
                    BackButton(onClick = { activity.finish() })
                }
            )
        },
        content = { contentPadding ->
            if (loadingStatus == LoadingState.SHOW_LOADING && !viewModel.booksCached) {
                // Shows five empty padded rows as placeholders, but only while loading and when no
                // books are cached. When books are cached, they stay visible even during a reload.
                LazyColumn(modifier = Modifier.padding(contentPadding)) {
                    repeat(5) { item { Box(modifier = Modifier.padding(8.dp)) } }
                }
            } else {

                // An empty booksList leaves this list blank, with no message.
                LazyColumn(modifier = Modifier.padding(contentPadding)) {
                    val collections = viewState.booksList

                    itemsIndexed(
                        items = collections,
                        key = null
                    ) { collectionIndex, collection ->
                        if (collectionIndex > 0) {
                            // Draws the divider only between collections, never above the first
                            // one.
                            Divider(
                                color = Color(0xFFF0F0F0),
                                thickness = 2.dp
                            )
                        }
                        // The list index drives the four-colour gradient cycle. Both navigation
                        // routes take the gradient index that BookCollection passes back, and book
                        // details are looked up by id alone.
                        BookCollection(
                            bookCollection = collection,
                            colorIndex = collectionIndex,
                            onCategoryClicked = { collectionBook, index ->
                                navigator.navigate(BooksCategoryScreenDestination.createRoute(collectionBook, index))
                            },
                            onBookClicked = { bookItem, index ->
                                navigator.navigate(
                                    BookDetailScreenDestination.createRoute(bookItem.id, index)
                                )
                            }
                        )
                    }
                }
            }
        }
    )
}
