package app.util2

// Looks for ProcessCanceledException by name anywhere in the class hierarchy.
fun Throwable.isProcessCanceled(): Boolean {
    var c: Class<*>? = this.javaClass
    do {
        // A null canonical name (anonymous or local class) just fails the match, and the search
        // moves to the superclass.
        if (c?.canonicalName == "com.intellij.openapi.progress.ProcessCanceledException") {
            return true
        }
        c = c?.superclass
    } while (c != null)
    return false
}

// Throws [e] unchanged.
fun rethrowAsRuntime(e: Throwable): RuntimeException {
    // Callers write `throw rethrowAsRuntime(e)`. The call never returns.
    throw e
}
