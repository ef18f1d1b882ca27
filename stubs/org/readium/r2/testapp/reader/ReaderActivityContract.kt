// Part of the Readium stand-in (see ../bookshelf/BookshelfViewModel.kt): starts the reader for a
// book and hands its arguments back when the reader closes.
package org.readium.r2.testapp.reader

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

class ReaderActivityContract : ActivityResultContract<ReaderActivityContract.Arguments, ReaderActivityContract.Arguments?>() {

    data class Arguments(val bookId: Long)

    override fun createIntent(context: Context, input: Arguments): Intent =
        Intent(context, ReaderActivity::class.java).putExtra(EXTRA_BOOK_ID, input.bookId)

    override fun parseResult(resultCode: Int, intent: Intent?): Arguments? =
        intent?.takeIf { resultCode == Activity.RESULT_OK && it.hasExtra(EXTRA_BOOK_ID) }
            ?.let { Arguments(it.getLongExtra(EXTRA_BOOK_ID, 0)) }

    companion object {
        const val EXTRA_BOOK_ID = "bookId"
    }
}
