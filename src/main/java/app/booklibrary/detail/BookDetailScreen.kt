/*
 * Shows one library book's detail page and drives a single bottom action button through subscribe,
 * download and read states. BookDetailScreen asks the view model to load the book by id, collects
 * its state, and passes the book, store product and button state into BookContent. BookContent
 * lays out the cover, title and description above a GradientButton. A click starts a subscription
 * purchase, hands the book's fid to the bookshelf import, or opens the book. Import results come
 * back as bookshelf events, which record the imported id and switch the button to reading. The
 * showLoading flag is shared by the button spinner, the purchase callbacks and the event handler
 * that clears it.
 */
package app.booklibrary.detail

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.Html
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import app.reader.ReaderConfig
import bookshelf.GradientPalette
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.revenuecat.purchases.PurchaseParams
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.purchaseWith
import extensions.findActivity
import kotlinx.coroutines.launch
import kz.kokzhiek.qurankz.R
import kz.garvidor.qurankz.booksLibrary.domain.model.Book
import kz.garvidor.qurankz.reader.ui.pdf.BookReadActivity
import model.Book2
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import org.koin.androidx.compose.koinViewModel
import com.revenuecat.purchases.models.StoreProduct
import org.readium.r2.testapp.bookshelf.BookshelfViewModel
import org.readium.r2.testapp.reader.ReaderActivityContract
import utils.showToast

@Composable
fun BookDetailScreen(
    navigator: DestinationsNavigator?, bookId: Int, defaultGradientIndex: Int
) {
    // The cast requires the screen to be hosted in an AppCompatActivity, and any other host throws
    // ClassCastException here. The activity serves both as the Intent context and as the source of
    // the application for the bookshelf view model.
    val context = LocalContext.current as AppCompatActivity
    val bookDetailViewModel = koinViewModel<BookDetailViewModel>()
    // The constant key runs loadBook once when the screen enters composition; a different bookId
    // passed to the same composition does not trigger a reload.
    LaunchedEffect("nav") {
        bookDetailViewModel.loadBook(bookId)
    }
    val coroutineScope = rememberCoroutineScope()
    // When fromIndex returns null for the given index, the header and button fall back to the
    // FIRST palette.
    val defaultGradient =
        GradientPalette.fromIndex(defaultGradientIndex) ?: GradientPalette.FIRST
    // Every change to the view model state recomposes the screen, so the lambdas below read the
    // latest book and button state at click time.
    val bookState by bookDetailViewModel.state.collectAsState()
    // Shared with BookContent and GradientButton. It is set true when a purchase or download
    // starts, and cleared by the purchase callbacks or by any bookshelf event handled below.
    val showDownloadLoading = remember { mutableStateOf(false) }
    // When the reader activity returns, ReaderResultHandler closes the publication that was opened
    // in the repository for it.
    val readerLauncher =
        rememberLauncherForActivityResult(ReaderActivityContract(), ReaderResultHandler)
    // Built directly instead of through a ViewModel provider, so remember keeps one instance only
    // while this screen stays in composition.
    val bookshelfViewModel = remember { BookshelfViewModel(context.application) }
    val lifecycleOwner = LocalLifecycleOwner.current

    // Events of the bookshelf (download and reader opening) end with a toast
    LaunchedEffect(bookshelfViewModel) { bookshelfViewModel.channel.receive(lifecycleOwner) { event ->
        val message = when (event) {
            is BookshelfViewModel.Event.ImportPublicationFailed -> "Error: ${event.errorMessage}"
            is BookshelfViewModel.Event.UnableToMovePublication -> context.getString(R.string.book_downloaded_error)
            is BookshelfViewModel.Event.ImportPublicationSuccess -> {
                // The imported publication's id and href are stored on the book so that openBook
                // can later find a readiumId; the button then switches to reading.
                bookDetailViewModel.updateReadiumId(event.bookId, event.href)
                bookDetailViewModel.setButtonState(ButtonState.ContinueButton)
                context.getString(R.string.book_downloaded_success)
            }
            is BookshelfViewModel.Event.ImportDatabaseFailed -> context.getString(R.string.book_downloaded_error)
            is BookshelfViewModel.Event.OpenBookError ->
                "Error: ${event.errorMessage ?: "Unable to open publication. An unexpected error occurred."}"
            is BookshelfViewModel.Event.LaunchReader -> {
                // Launching the reader produces no toast text, so message is null for this event
                // only.
                readerLauncher.launch(event.arguments)
                null
            }
        }
        // Every event, including LaunchReader, clears the spinner that a download started.
        showDownloadLoading.value = false
        context.showToast(message)
    } }

    BookContent(
        gradientColors = defaultGradient,
        product = bookState.monthSubProduct,
        book = bookState.book,
        buttonState = bookState.buttonState,
        showLoading = showDownloadLoading,
        monthlySubActivated = {
            bookDetailViewModel.setButtonState(
                when (bookState.book?.readiumId) {
                    // After a successful subscription, a book without a readiumId has not been
                    // imported yet, so the button offers download; otherwise it offers reading.
                    null -> ButtonState.DefaultButton
                    else -> ButtonState.ContinueButton
                }
            )
        },
        openBook = {
            coroutineScope.launch {
                // PDF books skip the publication repository and open in BookReadActivity with a
                // Book2 extra. Its file path comes from href and its title from name, and a
                // missing value becomes an empty string.
                if (bookState.book?.isPDF == true) {
                    Intent(context, BookReadActivity::class.java).let {
                        it.putExtra("book", Book2().apply {
                            filePath = bookState.book?.href.orEmpty()
                            title = bookState.book?.name.orEmpty()
                        })
                        context.startActivity(it)
                    }
                    return@launch
                }
                // Non-PDF books need the readiumId set by a completed import; without one the
                // click does nothing.
                val book = bookState.book ?: return@launch
                val readiumId = book.readiumId ?: return@launch
                // The publication must be opened in the repository before the reader is launched
                // with its id; ReaderResultHandler closes it again when the reader returns.
                val readerResult = ReaderConfig.get().repository().open(readiumId, context)
                if (readerResult.isSuccess)
                    readerLauncher.launch(ReaderActivityContract.Arguments(readiumId))
                if (readerResult.isFailure) {
                    // A failed Result always carries an exception, so the non-null assertion holds
                    // on this branch.
                    val exception = readerResult.exceptionOrNull()!!
                    context.showToast(exception.message)
                    Log.e("READIUM", exception.message ?: "", exception)
                }
            }
        },
        downloadBook = {
            bookshelfViewModel.importPublicationFromUri(it, bookState.book?.isFree)
        },
        navigateBack = { navigator?.navigateUp() },
    )
}

/**
 * Lays out the detail page without holding app state: a scrolling ConstraintLayout for cover,
 * title and description, with the action button pinned to the bottom. Every action leaves through
 * the lambdas, and the only local state is the measured cover height.
 */
@Composable
fun BookContent(
    gradientColors: GradientPalette,
    product: StoreProduct?,
    book: Book?,
    buttonState: ButtonState,
    showLoading: MutableState<Boolean>,
    monthlySubActivated: () -> Unit,
    openBook: () -> Unit,
    downloadBook: (Uri) -> Unit,
    navigateBack: () -> Unit,
) {
    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    val density = LocalDensity.current
    // Starts at 0.dp and sizes the gradient strip behind the cover. The strip is therefore empty
    // on the first frame and grows once the cover image reports its measured height.
    var imageHeight by remember { mutableStateOf(0.dp) }

    Box(modifier = Modifier.fillMaxSize()) {
        val scrollState = rememberScrollState()
        Box(modifier = Modifier.align(Alignment.BottomCenter)) {
            Divider(color = Color.LightGray, thickness = 0.5.dp)
            val gradient = Brush.verticalGradient(gradientColors.colors)
            val buttonText = when (buttonState) {
                // With no product loaded, the subscribe button shows an empty label.
                ButtonState.SubscribeButton -> product?.price?.formatted.orEmpty()
                ButtonState.DefaultButton -> stringResource(R.string.download)
                ButtonState.ContinueButton -> stringResource(R.string.read_book)
            }
            GradientButton(
                text = buttonText,
                gradient = gradient,
                showLoading = showLoading,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 32.dp)
                    .padding(vertical = 16.dp)
                    .clip(RoundedCornerShape(32)),
                onClick = {
                    when (buttonState) {
                        // Subscribing needs the store product, and with none loaded the click is
                        // ignored. The purchase flow needs an Activity, which is found from the
                        // composition context.
                        ButtonState.SubscribeButton -> {
                            if (product != null) {
                                showLoading.value = true
                                context.findActivity()?.let { activity ->
                                    Purchases.sharedInstance.purchaseWith(
                                        PurchaseParams.Builder(activity, product).build(),
                                        onError = { error, _ ->
                                            showLoading.value = false
                                            context.showToast(error.message)
                                        },
                                        onSuccess = { _, customerInfo ->
                                            showLoading.value = false
                                            if (customerInfo.entitlements["pro"]?.isActive == true) {
                                                // Reached only when the returned customer info shows
                                                // the "pro" entitlement active; monthlySubActivated
                                                // then chooses download or read for the button.
                                                context.showToast(R.string.purchase_successful)
                                                monthlySubActivated()
                                            }
                                        },
                                    )
                                }
                            }
                        }
                        ButtonState.DefaultButton -> {
                            // The book's fid is parsed as the import Uri. Without an fid an error
                            // toast is shown and no spinner starts.
                            if (book?.fid != null) {
                                showLoading.value = true
                                downloadBook(Uri.parse(book.fid))
                            } else {
                                context.showToast(R.string.error)
                            }
                        }
                        ButtonState.ContinueButton -> openBook()
                    }
                },
            )
        }
        // The bottom padding of 82.dp keeps this scrolling content clear of the button bar. Later
        // Box children draw on top, so without it the text would cover the button.
        ConstraintLayout(
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = 82.dp)
                .verticalScroll(scrollState)
        ) {
            // The refs are linked regardless of declaration order, so the cover can be placed
            // below backButton even though the button is declared last.
            val (backButton, headerBackground, cover, title, description) = createRefs()
            // Gradient strip behind the cover, as tall as the cover image
            Spacer(
                modifier = Modifier
                    .constrainAs(headerBackground) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                    }
                    .height(imageHeight)
                    .fillMaxWidth()
                    .background(Brush.verticalGradient(gradientColors.colors))
            )
            // The cover is 40% of the screen width. On a 360dp screen that is 360 / 2.5 = 144dp
            // wide, and the 2:3 aspect ratio then makes it 216dp tall.
            val imageWidth = (configuration.screenWidthDp / 2.5).dp
            Box(
                modifier = Modifier
                    .constrainAs(cover) {
                        // Linking both start and end to the parent centres the cover horizontally.
                        top.linkTo(backButton.bottom, margin = 24.dp)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                    .width(imageWidth)
                    .shadow(elevation = 16.dp, shape = RectangleShape, clip = true)
                    .background(Color.White, RoundedCornerShape(12.dp))
                    .clip(RoundedCornerShape(12.dp))
            ) {
                // onGloballyPositioned reports the image's pixel height after each layout.
                // Converting that height with the screen density updates imageHeight, so the
                // gradient strip tracks the cover's height.
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(book?.coverUrl ?: "")
                        .crossfade(true)
                        .placeholder(R.drawable.ic_books)
                        .build(),
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(2f / 3f)
                        .onGloballyPositioned { coordinates ->
                            imageHeight = with(density) { coordinates.size.height.toDp() }
                        },
                    placeholder = painterResource(R.drawable.ic_books),
                    contentScale = ContentScale.Crop,
                )
            }
            Text(
                text = book?.name ?: "",
                modifier = Modifier.constrainAs(title) {
                    top.linkTo(cover.bottom, margin = 24.dp)
                    start.linkTo(parent.start, margin = 16.dp)
                    end.linkTo(parent.end, margin = 16.dp)
                },
                color = Color.Black,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.h6,
            )
            // FROM_HTML_MODE_COMPACT needs API 24 (N), so older devices use the single-argument
            // form. Only the plain text of the result is shown, so styling and links from the HTML
            // are dropped.
            val spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(book?.description ?: "", Html.FROM_HTML_MODE_COMPACT)
            } else {
                Html.fromHtml(book?.description ?: "")
            }
            Text(
                text = spanned.toString(),
                modifier = Modifier
                    .constrainAs(description) {
                        top.linkTo(title.bottom, margin = 16.dp)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                    .padding(horizontal = 16.dp),
                color = Color.Black,
                style = MaterialTheme.typography.body1,
            )
            // Declared last, so it draws above the header strip and the cover in the same layout.
            IconButton(
                onClick = navigateBack,
                modifier = Modifier
                    .constrainAs(backButton) {
                        top.linkTo(parent.top, margin = 16.dp)
                        start.linkTo(parent.start, margin = 16.dp)
                    }
                    .size(36.dp)
                    .background(Color.Black.copy(alpha = 0.32f), CircleShape),
            ) {
                Icon(
                    imageVector = Icons.Default.ArrowBack,
                    contentDescription = null,
                    tint = Color.White,
                )
            }
        }
    }
}

/**
 * Draws the gradient inside a transparent Material button with no content padding, and swaps the
 * label for a progress spinner while showLoading is true.
 */
@Composable
fun GradientButton(
    text: String,
    gradient: Brush,
    showLoading: MutableState<Boolean>,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    Button(
        onClick = { onClick() },
        modifier = modifier,
        colors = ButtonDefaults.buttonColors(backgroundColor = Color.Transparent),
        contentPadding = PaddingValues(),
    ) {
        // The inner Box reuses the caller's modifier after the gradient background, so that
        // modifier's size, padding and clip shape also apply to the gradient area.
        Box(
            modifier = Modifier
                .background(gradient)
                .then(modifier),
            contentAlignment = Alignment.Center,
        ) {
            // Reading showLoading.value here makes the button recompose whenever the shared flag
            // changes.
            if (showLoading.value) CircularProgressIndicator()
            else Text(text = text, color = Color.White, style = MaterialTheme.typography.body1)
        }
    }
}
