package app.dao;

import app.coroutine.Continuation;
import app.entity.HatimEntity;
import app.entity.JuzWithDetails;
import app.entity.QuranPagedEntity;
import app.entity.SurahEntity;

import java.util.List;

public interface QuranDao {
    Object getVersesByPage(int page, Continuation<? super List<QuranPagedEntity>> continuation);

    Object getAllSuras(Continuation<? super List<SurahEntity>> continuation);

    Object getHatimDuga(Continuation<? super List<HatimEntity>> continuation);

    Object getSuraById(long suraId, Continuation<? super SurahEntity> continuation);

    Object getVersesBySuraAya(int sura, int aya, Continuation<? super List<QuranPagedEntity>> continuation);

    Object getSurasInRange(long startId, long endId, Continuation<? super List<SurahEntity>> continuation);

    Object getJuzList(Continuation<? super List<JuzWithDetails>> continuation);
}
