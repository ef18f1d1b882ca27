package app.dao;

import app.coroutine.Continuation;
import app.entity.DailyKzEntity;
import app.entity.DailyRuEntity;

public interface DailyDao {

    // Возвращает случайный день KZ (или null если таблица пустая)
    Object getRandomKz(Continuation<? super DailyKzEntity> continuation); // suspend

    // Возвращает случайный день RU (или null если таблица пустая)
    Object getRandomRu(Continuation<? super DailyRuEntity> continuation); // suspend

    /**
     * Both by-id lookups complete with null when no row has the given _id.
     */
    Object getRuById(int id, Continuation<? super DailyRuEntity> continuation); // suspend

    Object getKzById(int id, Continuation<? super DailyKzEntity> continuation); // suspend
}
