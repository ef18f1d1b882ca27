/*
 * Room entity for table cev: one row per chapter and line number, keyed by id, with four nullable
 * text columns whose property names differ from their column names.
 */
package app.torsario

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "cev")
data class TorsarioEntity(
    @PrimaryKey val id: Int,
    val chapter: Int,
    val line: Int,
    @ColumnInfo(name = "arabic") val textArabic: String?,
    @ColumnInfo(name = "translit") val textTranslit: String?,
    @ColumnInfo(name = "kazakh") val textKazakh: String?,
    @ColumnInfo(name = "russian") val textRussian: String?
)
