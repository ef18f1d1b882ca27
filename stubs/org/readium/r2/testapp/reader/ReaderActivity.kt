// Part of the Readium stand-in (see ../bookshelf/BookshelfViewModel.kt): the reader screen of a
// publication that the reader repository opened, showing its title (no renderer is rebuilt).
package org.readium.r2.testapp.reader

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.reader.ReaderConfig

class ReaderActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bookId = intent.getLongExtra(ReaderActivityContract.EXTRA_BOOK_ID, 0)
        val publication = ReaderConfig.get().repository()[bookId]
        if (publication == null) {
            finish()
            return
        }
        setResult(Activity.RESULT_OK, Intent().putExtra(ReaderActivityContract.EXTRA_BOOK_ID, bookId))
        title = publication.title
        setContentView(TextView(this).apply { text = publication.title; textSize = 24f; gravity = Gravity.CENTER })
    }
}
