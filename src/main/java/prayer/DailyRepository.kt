/*
 * A contract for the day's ayat and hadith text pair, chosen by AyatSource.
 */
package prayer

enum class AyatSource { KZ, RU }

interface DailyRepository {
    suspend fun getDailyAyatAndHadith(ayatSource: AyatSource): Pair<String, String>
}
