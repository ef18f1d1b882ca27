/*
 * Stores one selected compass name as a string in a Preferences DataStore and exposes it as a
 * Flow. The ContentSource methods observe and save delegate to the getter and setter, so both
 * paths read and write the same key.
 */
package compass.store

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import data.ContentSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class CompassPrefsStore(
    private val context: Context,
) : ContentSource {

    private val Context.compassDataStore: DataStore<Preferences> by preferencesDataStore(name = "4cck7irxplpeznl")

    fun getSelectedCompassName(): Flow<String?> {
        // Emits again whenever the stored preferences change, and emits null while no name has
        // been saved.
        return context.compassDataStore.data.map { prefs -> prefs[selectedCompassKey] }
    }

    suspend fun setSelectedCompassName(name: String) {
        // Suspends until the write is persisted, replacing any earlier name.
        context.compassDataStore.edit { it[selectedCompassKey] = name }
    }

    override fun observe(): Flow<String?> = getSelectedCompassName()

    override suspend fun save(content: String) = setSelectedCompassName(content)

    companion object {
        private val selectedCompassKey = stringPreferencesKey(name = "compass_key")
    }
}
