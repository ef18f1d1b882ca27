package app.booklibrary.detail

import org.readium.r2.testapp.reader.g_2

/**
 * Deletes the returned publication from the repository; a null result is ignored.
 */
internal object ReaderResultHandler : (g_2.a_2?) -> Unit {
    override fun invoke(result: g_2.a_2?) {
        result?.let {
            app.reader.ReaderConfig.get().repository().delete(it.a())
        }
    }
}
