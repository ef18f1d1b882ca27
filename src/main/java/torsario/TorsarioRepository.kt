/*
 * A suspending source that returns all ChapterLine items as one list.
 */
package torsario

import app.quran.model.ChapterLine

interface TorsarioRepository {
    suspend fun getAll(): List<ChapterLine>
}
