/*
 * Contract for fetching a dua in a chosen language.
 */
package dua.domain

/** The language of the duas read. */
enum class DuaCategory { KZ, RU }

interface DuaRepository {
    /**
     * Returns the text of one dua for the category.
     */
    suspend fun getRandomDua(category: DuaCategory): String
}
