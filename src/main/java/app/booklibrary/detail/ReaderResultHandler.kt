/*
 * Closes the publication in the reader repository when the reader activity returns its arguments;
 * a null result closes nothing.
 */
package app.booklibrary.detail

import org.readium.r2.testapp.reader.ReaderActivityContract

internal object ReaderResultHandler : (ReaderActivityContract.Arguments?) -> Unit {
    override fun invoke(result: ReaderActivityContract.Arguments?) {
        result?.let {
            app.reader.ReaderConfig.get().repository().close(it.bookId)
        }
    }
}
