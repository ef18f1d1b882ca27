package app.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One stored counter of zikr_library.db; id 0 lets Room give the next id on insert.
 */
@Entity(tableName = "zikr")
data class ZikrRow(
    @PrimaryKey(autoGenerate = true) val id: Int,
    val text: String,
    val count: Int,
    val backgroundColorId: Int,
)
