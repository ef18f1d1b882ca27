/*
 * Reads one daily entry from the KZ or RU table, either at random or by id.
 */
package app.dao

import app.entity.DailyKzEntity
import app.entity.DailyRuEntity

/**
 * Each language has its own entity type and query.
 */
interface DailyDao {

    // Возвращает случайный день KZ (или null если таблица пустая)
    suspend fun getRandomKz(): DailyKzEntity

    // Возвращает случайный день RU (или null если таблица пустая)
    suspend fun getRandomRu(): DailyRuEntity

    /**
     * Both by-id lookups complete with null when no row has the given _id.
     */
    suspend fun getRuById(id: Int): DailyRuEntity

    suspend fun getKzById(id: Int): DailyKzEntity
}
