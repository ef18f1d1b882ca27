/*
 * Declares the Room database of ZikrRow entities and a callback that seeds it on first creation.
 * The callback reads the bundled JSON into PredefinedZikrDTO objects, maps each one to an entity
 * and inserts them with a ZikrDao taken from the Koin scope.
 */
package kz.garvidor.qurankz.zikr.data.room

import android.content.Context
import androidx.room.Database
import androidx.room.RoomDatabase
import app.data.ZikrRow
import androidx.sqlite.db.SupportSQLiteDatabase
import app.prefs.loadAsset
import com.google.gson.reflect.TypeToken
import dao.ZikrDao
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kz.garvidor.qurankz.zikr.data.model.PredefinedZikrDTO
import mapper.toEntity
import org.koin.core.scope.Scope

@Database(entities = [ZikrRow::class], version = 1, exportSchema = false)
abstract class ZikrDatabase : RoomDatabase() {
    abstract fun zikrDao(): ZikrDao

    companion object {
        // Seeds the database with the bundled predefined zikrs when it is first created
        fun prepopulateCallback(scope: Scope, applicationContext: Context) = object : RoomDatabase.Callback() {
            override fun onCreate(db: SupportSQLiteDatabase) {
                super.onCreate(db)
                // Seeding runs in its own IO coroutine, so onCreate returns before any rows exist
                // and early reads can see an empty table.
                CoroutineScope(Dispatchers.IO).launch {
                    val dao = scope.get<ZikrDao>()
                    val list = loadAsset<List<PredefinedZikrDTO>>(
                        context = applicationContext,
                        fileName = "zikr/predefined_zikrs.json",
                        type = object : TypeToken<List<PredefinedZikrDTO>>() {}
                    )
                    // A null result from loadAsset inserts nothing.
                    list?.map { it.toEntity() }?.let { dao.insertAll(it) }
                }
            }
        }
    }
}
