/*
 * Returns a random dua text by asking the daily DAO for a row in the language the category names.
 */
package dua.data

import app.dao.DailyDao
import dua.domain.DuaCategory
import dua.domain.DuaRepository

class DuaRepositoryImpl(private val dailyDao: DailyDao): DuaRepository {
    override suspend fun getRandomDua(category: DuaCategory): String {
      // The when has no else branch, so a new category cannot compile until it gets its own branch
      // here.
      return  when(category){
            DuaCategory.KZ -> dailyDao.getRandomKz().dua
            DuaCategory.RU -> dailyDao.getRandomRu().dua
        }
    }
}
