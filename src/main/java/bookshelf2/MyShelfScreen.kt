/*
 * Shows the user's books as a three-column grid of covers and titles, taken from a
 * BookshelfViewModel's LiveData, alongside a MyShelfViewModel whose state flow holds subscription
 * status, the monthly product and whether the subscription dialog is shown. A tap on a book that
 * is not marked free, while the state does not report a subscription, raises that dialog instead
 * of opening the book. PDFs open in BookReadActivity through an intent; other formats are opened
 * through the ReaderConfig repository and then launched with ReaderActivityContract. A long press
 * puts a book into a remembered pending-delete pair, which drives a confirm dialog that removes
 * the publication and its database id.
 */
package bookshelf2

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.AlertDialog
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import app.reader.ReaderConfig
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.revenuecat.purchases.PurchaseParams
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.models.StoreProduct
import com.revenuecat.purchases.purchaseWith
import components.BackButton
import dimens.gridPadding
import dimens.itemSpacing
import dimens.rowSpacing
import org.readium.r2.shared.util.mediatype.MediaType as BookFormat
import kotlinx.coroutines.launch
import kz.kokzhiek.qurankz.R
import kz.garvidor.qurankz.reader.ui.pdf.BookReadActivity
import model.Book2 as PdfBook
import org.koin.androidx.compose.koinViewModel
import org.readium.r2.testapp.bookshelf.BookshelfViewModel
import org.readium.r2.testapp.domain.model.Book as ReadiumBook
import org.readium.r2.testapp.reader.ReaderActivityContract
import extensions.findActivity
import utils.showToast
import java.io.File

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun BookCell(book: ReadiumBook, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Covers are stored as <filesDir>/covers/<id>.png
        val file = File(LocalContext.current.filesDir.path + "/covers/" + book.id + ".png")
        GlideImage(
            model = file,
            contentDescription = stringResource(R.string.books_book_cover_description),
            modifier = Modifier
                .clip(MaterialTheme.shapes.medium)
                .fillMaxWidth()
                .aspectRatio(0.6666667f),
            requestBuilderTransform = { it.transform(RoundedCorners(8)) }
        )

        // Spacer and Text make the title sit below the cover, separated by the same spacing used
        // between grid columns.
        Spacer(Modifier.height(itemSpacing))
        Text(
            text = book.title,
            modifier = Modifier.padding(horizontal = 4.dp),
            style = MaterialTheme.typography.body2
        )
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MyShelfScreen() {
    // The cast throws ClassCastException if this screen is hosted in anything other than an
    // AppCompatActivity. The activity is needed for finish, startActivity and the repository's
    // open call.
    val activity = LocalContext.current as AppCompatActivity
    val model = koinViewModel<MyShelfViewModel>()

    val application = activity.application
    // The viewmodel is built directly and kept by remember, so it lasts only as long as this
    // composition and a new one is made when the composition is recreated.
    val bookshelfViewModel = remember { BookshelfViewModel(application) }

    val scope = rememberCoroutineScope()

    // The list is empty until the LiveData first emits, so the grid starts blank.
    val books by bookshelfViewModel.books.observeAsState(emptyList())

    val myShelfUiState by model.state.collectAsState()

    // The first value says whether the delete dialog is shown and the second holds the book to
    // delete. Both are always reset together to false and null.
    var deleteBook by remember { mutableStateOf(Pair(false, null as ReadiumBook?)) }
    val (delete, bookToDelete) = deleteBook

    val context = LocalContext.current

    // Registered on every composition so the launcher survives recomposition. A null result skips
    // close; otherwise its bookId is handed to the reader repository's close.
    val readerResult = rememberLauncherForActivityResult(ReaderActivityContract()) { result ->
        result?.let { ReaderConfig.get().repository().close(it.bookId) }
    }
    // Comparing with true makes a null showDialog count as hidden.
    if (myShelfUiState.showDialog == true) {
        // Dismissing goes through model.showDialog(false). The dialog disappears only once the
        // state flow reports the change.
        ShowSubscriptionDialog(
            context,
            myShelfUiState.monthSubProduct
        ) { model.showDialog(false) }
    }
    // Both conditions are needed, so a stray true flag with no book shows nothing.
    if (delete && bookToDelete != null) {
        ShowDeleteDialog(
            {
                // The book goes to deletePublication first. It is removed from model only when its id is non-null,
                // so a book without an id leaves model untouched.
                deleteBook.second?.let {
                    bookshelfViewModel.deletePublication(it)
                    it.id
                        ?.toLong()
                        ?.let { id ->
                            model.deleteReadiumIdFromDB(
                                id
                            )
                        }
                }
                // The pending delete is cleared after confirming, whether or not the book had an
                // id.
                deleteBook = Pair(
                    first = false,
                    second = null
                )
            }) {
            // This trailing lambda is the dismiss path, used by the "no" button and by back or an
            // outside tap.
            deleteBook = Pair(
                first = false,
                second = null
            )
        }
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(text = stringResource(id = R.string.app_name))
                },
                navigationIcon = {
                    BackButton { activity.finish() }
                },
                backgroundColor = colorResource(id = R.color.quran)
            )
        }
    ) { paddingValues ->
        LazyVerticalGrid(
            GridCells.Fixed(3),
            modifier = Modifier.padding(paddingValues),
            contentPadding = PaddingValues(gridPadding),
            verticalArrangement = Arrangement.spacedBy(rowSpacing),
            horizontalArrangement = Arrangement.spacedBy(itemSpacing)
        ) {
            // Items are not given keys, so cells are tracked by position when the list changes.
            items(books) { book ->
                BookCell(
                    book,
                    modifier = Modifier.combinedClickable(
                        interactionSource = MutableInteractionSource(),
                        indication = null,
                        onLongClick = {
                            deleteBook = Pair(true, book)
                        },
                        onClick = {
                            // Paid books need an active subscription
                            if (book.isFree != true && myShelfUiState.isSubscribed != true) {
                                model.showDialog(true)
                                return@combinedClickable
                            }
                            scope.launch {
                                when (book.mediaType()) {
                                    BookFormat.PDF -> {
                                        val intent = Intent(activity, BookReadActivity::class.java)
                                        // The PdfBook carries only the href as filePath and the
                                        // title. BookReadActivity reads it from the "book" extra.
                                        val data = PdfBook()
                                        data.filePath = book.href
                                        data.title = book.title
                                        intent.putExtra("book", data)
                                        activity.startActivity(intent)
                                    }
                                    else ->
                                    {
                                        // A non-PDF book with a null id does nothing on tap.
                                        book.id?.let {
                                            val result = ReaderConfig.get().repository().open(it.toLong(), activity)
                                            // Only a successful open launches the reader. Its
                                            // launcher result later closes the same book id in the
                                            // repository.
                                            if (result.isSuccess) {
                                                readerResult.launch(ReaderActivityContract.Arguments(it.toLong()))
                                            }

                                            // A failure is only logged under the READIUM tag, and
                                            // the user sees no message. exceptionOrNull is
                                            // non-null on failure, so the !! holds here.
                                            if (result.isFailure) {
                                                val error = result.exceptionOrNull()!!
                                                Log.e(
                                                    "READIUM",
                                                    error.message ?: "",
                                                    error
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    )
                )
            }
        }
    }
}

@Composable
fun ShowSubscriptionDialog(context: Context, product: StoreProduct?, dismissDialog: () -> Unit) {
    AlertDialog(
        onDismissRequest = { dismissDialog() },
        confirmButton = {
            Text(
                text = stringResource(id = R.string.subscription_confirm_text),
                modifier = Modifier
                    .padding(16.dp)
                    .clickable {
                        product?.let {
                            context.findActivity()
                                ?.let {
                                    // The activity found from the context is passed to
                                    // PurchaseParams because the store purchase flow is launched
                                    // from an activity.
                                    Purchases.sharedInstance.purchaseWith(
                                        PurchaseParams
                                            .Builder(it, product)
                                            .build(),
                                        onError = { error, _ ->
                                            context.showToast(error.message)
                                        },
                                        onSuccess = { _, customerInfo ->
                                            customerInfo.entitlements["pro"]?.let {
                                                if (it.isActive) {
                                                    context.showToast(R.string.purchase_successful)
                                                }
                                            }

                                        }
                                    )
                                }
                        }
                    },
                color = colorResource(id = R.color.primary_text),
                fontSize = 18.sp,
            )
        },
        modifier = Modifier.padding(32.dp),
        dismissButton = {
            Text(
                text = stringResource(id = R.string.no),
                modifier = Modifier
                    .padding(16.dp)
                    .clickable { dismissDialog() },
                color = colorResource(id = R.color.primary_text),
                fontSize = 18.sp,
            )
        },
        title = {
            Text(text = stringResource(id = R.string.subscription_title))
        },
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
    )

}

@Composable
fun ShowDeleteDialog(deleteBook: () -> Unit, dismissDialog: () -> Unit) {
    AlertDialog(
        onDismissRequest = { dismissDialog() },
        confirmButton = {
            Text(
                text = stringResource(id = R.string.delete),
                modifier = Modifier
                    .padding(16.dp)
                    .clickable { deleteBook() },
                color = colorResource(id = R.color.primary_text),
                fontSize = 18.sp,
            )
        },
        modifier = Modifier.padding(32.dp),
        dismissButton = {
            Text(
                text = stringResource(id = R.string.no),
                modifier = Modifier
                    .padding(16.dp)
                    .clickable { dismissDialog() },
                color = colorResource(id = R.color.primary_text),
                fontSize = 18.sp,
            )
        },
        title = {
            Text(text = stringResource(id = R.string.delete))
        },
        text = {
            Text(text = stringResource(id = R.string.delete_book_confirm))
        }
    )

}
