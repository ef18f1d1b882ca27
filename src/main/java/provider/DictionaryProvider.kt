package provider

import app.definitions.Dictionary
import registry.DictionaryRegistry

/**
 * Abstracts the source of the [Dictionary] that application shall use.
 */
interface DictionaryProvider {
    // By default the dictionary comes from the shared registry.
    fun provide(): Dictionary = DictionaryRegistry.dictionarySupplier().get()
}
