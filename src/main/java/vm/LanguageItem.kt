/*
 * Bundles a locale with its display name and flag text.
 */
package vm

import java.util.Locale

/**
 * As a data class, equality compares all three fields.
 */
data class LanguageItem(val locale: Locale, val displayName: String, val flag: String)
