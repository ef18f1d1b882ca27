/*
 * Keeps three app settings in one Preferences DataStore attached to the Context through a
 * companion-object delegate. The background image id is exposed as a live Flow, while the download
 * date and language flag are read once with first(). Each setter calls edit to write its one key.
 * Missing long and int values read as zero through the file-level nonNullOrZero extensions.
 */
package app.prefs

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class PrefManager(private val context: Context) {
    // A read failure falls back to empty preferences instead of failing the flow.
    private val booksDownloadedDate = context.dataStore.data
        .catch {
            // Only IOException is replaced; any other exception is rethrown to the collector.
            if (it is IOException) {
                emit(emptyPreferences())
            } else {
                throw it
            }
        }.map {
            // An absent key reads as 0L, as it does before saveBooksDownloadedDate first runs.
            it[PrefKeys.booksDownloadedDateKey].nonNullOrZero()
        }

    fun observeSelectedHomeBgImageId(): Flow<Int> = context.dataStore.data
        .catch {
            if (it is IOException) {
                emit(emptyPreferences())
            } else {
                throw it
            }
        }.map {
            it[PrefKeys.selectedHomeBgImageIdKey].nonNullOrZero()
        }

    /**
     * Takes one emission, so the caller gets the date stored at that moment rather than later
     * updates.
     */
    suspend fun readBooksDownloadedDate() = booksDownloadedDate.first()

    /**
     * A missing key counts as not selected.
     */
    suspend fun isLanguageSelected(): Boolean =
        context.dataStore.data.first()[PrefKeys.languageSelectedKey] ?: false

    suspend fun saveBooksDownloadedDate(date: Long) {
        context.dataStore.edit {
            it[PrefKeys.booksDownloadedDateKey] = date
        }
    }

    suspend fun setLanguageSelected(flag: Boolean) {
        context.dataStore.edit {
            it[PrefKeys.languageSelectedKey] = flag
        }
    }

    suspend fun setSelectedHomeBgImageId(id: Int) {
        context.dataStore.edit {
            it[PrefKeys.selectedHomeBgImageIdKey] = id
        }
    }

    companion object {
        /**
         * Held in the companion so every PrefManager shares one store for this name.
         */
        private val Context.dataStore by preferencesDataStore(name = "j2j8038fa4r5kwh")
    }

    private object PrefKeys {
        val booksDownloadedDateKey = longPreferencesKey("t9n0fv7bxkmt53u")
        val selectedHomeBgImageIdKey = intPreferencesKey("5yjvb7l43k6o9e1")
        val languageSelectedKey = booleanPreferencesKey("jo3m1khw4etelvr")
    }
}

private fun Long?.nonNullOrZero(): Long = this ?: 0L

private fun Int?.nonNullOrZero(): Int = this ?: 0
