/*
 * Gives Room an empty migration list for the books_library database.
 */
package migration

import androidx.room.migration.Migration

/**
 * The books_library migrations. Only the schema of version 2 is known here, so none is given: a
 * version 1 database can't be carried over.
 */
object Migrations {
    fun getMigrations(): Array<Migration> = arrayOf()
}
