package kz.garvidor.qurankz.torsario.data.room;

import torsario.CevDao;

import e5.i0_2;

/**
 * Declares the CevDao accessor; TorsarioDatabase_Impl returns one shared instance.
 */
public abstract class TorsarioDatabase extends i0_2 {
    public abstract CevDao getCevDao();
}
