/*
 * Wraps an existing Bundle in a lambda that returns that same instance.
 */
package app.garvavan.ui

import android.os.Bundle

internal fun bundleOf(value: Bundle): () -> Bundle = { value }
