/*
 * Converts one parsed region entry into a City, splitting its loc text into latitude and
 * longitude.
 */
package kz.garvidor.qurankz.prayertimes.data

import kz.garvidor.qurankz.prayertimes.data.json.JsonCity

class JsonRegionsCityMapper {
    fun map(from: JsonCity): City {
        // For example "43.2,76.9" gives latitude 43.2 and longitude 76.9; a non-numeric part
        // throws NumberFormatException before the size check.
        val locList = from.loc.split(",")
            .map { str -> str.toDouble() }
        // Fires only when loc has no comma, such as "43.2"; values past the second are ignored.
        if (locList.size < 2)
            error("2 parameters expected in 'loc', found ${locList.size}")
        
        return City(
            id = from.id,
            title = LocalizedLabel(
                kk = from.translations.kk.title,
                ru = from.translations.ru.title,
                en = from.translations.en.title
            ),
            latitude = locList[0],
            longitude = locList[1],
            timezone = from.timezone
        )
    }
}
