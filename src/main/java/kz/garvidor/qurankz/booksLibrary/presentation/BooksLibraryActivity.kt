/*
 * Shows the books library by placing the themed books navigation composable as the activity's
 * entire Compose content, on top of BaseActivity.
 */
package kz.garvidor.qurankz.booksLibrary.presentation

import android.os.Bundle
import androidx.activity.compose.setContent
import books.presentation.BooksLibraryActivityComposables
import kz.garvidor.qurankz.activity.BaseActivity

class BooksLibraryActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            BooksLibraryActivityComposables.themedBooksNav()
        }
    }

    companion object
}
