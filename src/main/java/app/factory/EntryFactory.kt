/*
 * Two equivalent helpers that build an Entry from just its name.
 */
package app.factory

fun createEntry(name: String) = Entry(name = name)

fun createEntryAlt(name: String): Entry =
    Entry(name = name)
