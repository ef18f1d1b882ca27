/*
 * Room access to the zikr table.
 */
package dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import app.data.ZikrRow
import kotlinx.coroutines.flow.Flow

/**
 * Blocking calls (Room's processor here cannot read this Kotlin's suspend functions): the repository
 * runs them on the IO dispatcher; the flow runs its query on Room's own executor.
 */
@Dao
interface ZikrDao {
    /**
     * Emits the whole table ordered by id, and emits again whenever the table changes.
     */
    @Query("SELECT * FROM zikr ORDER BY id")
    fun getZikrs(): Flow<List<ZikrRow>>

    @Insert
    fun insertAll(zikrs: List<ZikrRow>)

    @Insert
    fun insertZikr(zikr: ZikrRow)

    /**
     * Update and delete find their row by primary key.
     */
    @Update
    fun updateZikr(zikr: ZikrRow)

    @Delete
    fun deleteZikr(zikr: ZikrRow)
}
