/*
 * A Room DAO that reads the whole cev table as entities, sorted by chapter and then by line.
 */
package torsario

import androidx.room.Dao
import androidx.room.Query
import app.torsario.TorsarioEntity

/**
 * A blocking query (Room's processor here cannot read this Kotlin's suspend functions): the
 * repository runs it on the IO dispatcher.
 */
@Dao
interface CevDao {
    @Query("SELECT * FROM cev ORDER BY chapter, line")
    fun getAll(): List<TorsarioEntity>
}
