/*
 * A suspending contract for listing cities and for reading or storing the current one.
 */
package prayer

import kz.garvidor.qurankz.prayertimes.data.City

interface CitiesRepository {
    suspend fun getCities(): List<City>
    suspend fun getCurrentCity(): City
    suspend fun setCurrentCity(city: City)
}
