package app.convert;

/**
 * @param <FROM> класс значения, из которого происходит преобразование
 * @param <TO>   класс значения, в которое происходит преобразование
 */
public interface Converter<FROM, TO> {

    /**
     * Преобразование от класса FROM в класс TO.
     *
     * @param obj значение из которого нужно сделать значение другого типа
     * @return новое значение нового типа
     */
    TO convert(FROM obj);

}
