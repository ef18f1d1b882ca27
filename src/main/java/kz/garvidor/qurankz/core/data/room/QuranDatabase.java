package kz.garvidor.qurankz.core.data.room;

import androidx.room.RoomDatabase;
import app.dao.DailyDao;
import app.dao.QuranDao;

/**
 * Main access point to the application data.
 */
public abstract class QuranDatabase extends RoomDatabase {
    /**
     * Returns a DailyDao, not a QuranDao; the QuranDao comes from getAyaDao.
     */
    public abstract DailyDao getDailyDao();

    public abstract QuranDao getAyaDao();

}
