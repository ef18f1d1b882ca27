/*
 * A ZikrRepository over ZikrDao. getZikrs returns the DAO's result as is, with no dispatcher
 * switch. Insert, update and delete each move to Dispatchers.IO, so callers can suspend on them
 * from the main thread.
 */
package zikrdata

import app.data.ZikrRow
import app.garvavan.ZikrRepository
import dao.ZikrDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ZikrRepositoryImpl(private val zikrDao: ZikrDao) : ZikrRepository {
    override fun getZikrs() = zikrDao.getZikrs()
    override suspend fun insertZikr(zikr: ZikrRow) = withContext(Dispatchers.IO) { zikrDao.insertZikr(zikr) }
    override suspend fun updateZikr(zikr: ZikrRow) = withContext(Dispatchers.IO) { zikrDao.updateZikr(zikr) }
    override suspend fun deleteZikr(zikr: ZikrRow) = withContext(Dispatchers.IO) { zikrDao.deleteZikr(zikr) }
}
