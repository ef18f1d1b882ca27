package app.prefs

/**
 * handleResult under the name BooksLibraryViewModel calls it by.
 */
fun <T> UiCaller.execute(fetch: suspend () -> Result<T>, onSuccess: (T) -> Unit) = handleResult(fetch, onSuccess)
