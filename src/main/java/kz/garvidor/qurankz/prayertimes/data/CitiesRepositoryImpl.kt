/*
 * Loads the city list from a bundled raw JSON resource and keeps the chosen city as a JSON string
 * in app preferences, running every call on the IO dispatcher.
 */
package kz.garvidor.qurankz.prayertimes.data

import android.content.res.Resources
import app.prefs.AppPreferences
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kz.kokzhiek.qurankz.R
import kz.garvidor.qurankz.prayertimes.data.json.RegionsResponse
import prayer.CitiesRepository

class CitiesRepositoryImpl(
    private val preferences: AppPreferences,
    private val gson: Gson,
    private val resources: Resources
) : CitiesRepository {
    private var mapper = JsonRegionsCityMapper()
    
    /**
     * Reads and parses the whole resource again on each call, with no caching, and maps each entry
     * through the mapper, so one malformed loc makes the whole call throw.
     */
    override suspend fun getCities(): List<City> = withContext(Dispatchers.IO) {
        val rawJson = resources.openRawResource(R.raw.regions_data)
            .bufferedReader()
            .use { it.readText() }
        val data = Gson().fromJson(rawJson, RegionsResponse::class.java)
        data.data.map(mapper::map)
    }
    
    override suspend fun getCurrentCity(): City = withContext(Dispatchers.IO) {
        gson.fromJson(preferences.selectedCityJson, City::class.java)
    }
    
    override suspend fun setCurrentCity(city: City): Unit = withContext(Dispatchers.IO) {
        preferences.selectedCityJson = gson.toJson(city)
    }
}
