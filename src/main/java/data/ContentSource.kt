/*
 * An abstraction over a stored string that can be watched and replaced.
 */
package data

import kotlinx.coroutines.flow.Flow

/**
 * String content that can be observed and saved.
 */
interface ContentSource {
    fun observe(): Flow<String?>

    /**
     * Takes the new content; it returns once the content is saved.
     */
    suspend fun save(content: String)
}
