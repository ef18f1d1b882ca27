package kz.garvidor.qurankz.torsario.data.room;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import app.torsario.TorsarioEntity;
import torsario.CevDao;

/**
 * Declares the CevDao accessor; Room's processor makes TorsarioDatabase_Impl, which returns one
 * shared instance.
 */
@Database(entities = {TorsarioEntity.class}, version = 3, exportSchema = false)
public abstract class TorsarioDatabase extends RoomDatabase {
    public abstract CevDao getCevDao();
}
