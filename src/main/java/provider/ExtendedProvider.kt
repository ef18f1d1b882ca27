package provider

import settings.Settings

/**
 * A [DictionaryProvider] that also provides [Settings].
 */
interface ExtendedProvider : DictionaryProvider {
    /**
     * Implementers still inherit the registry-backed provide() unless they override it.
     */
    fun settings(): Settings
}
