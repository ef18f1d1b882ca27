/*
 * Zikr counters: a Flow of all rows, plus suspend insert, update and delete.
 */
package app.garvavan

import app.data.ZikrRow
import kotlinx.coroutines.flow.Flow

interface ZikrRepository {
    fun getZikrs(): Flow<List<ZikrRow>>
    suspend fun insertZikr(zikr: ZikrRow)
    suspend fun updateZikr(zikr: ZikrRow)
    suspend fun deleteZikr(zikr: ZikrRow)
}
