/*
 * Returns the day's ayat and hadith from the local database, looked up by today's day of the year
 * in the chosen language source.
 */
package kz.garvidor.qurankz.prayertimes.data

import app.dao.DailyDao
import prayer.AyatSource
import prayer.DailyRepository
import java.util.Calendar

class DailyRepositoryImpl(private val dailyDao: DailyDao) : DailyRepository {
    override suspend fun getDailyAyatAndHadith(ayatSource: AyatSource): Pair<String, String> {
        // Uses the device's default time zone and runs from 1 to 366, so each table needs a row
        // for every such id.
        val dayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
        return when (ayatSource) {
            AyatSource.KZ -> {
                val entity = dailyDao.getKzById(dayOfYear)
                Pair(entity.ayat, entity.hadith)
            }
            AyatSource.RU -> {
                val entity = dailyDao.getRuById(dayOfYear)
                Pair(entity.ayat, entity.hadith)
            }
        }
    }
}
