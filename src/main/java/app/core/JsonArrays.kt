/*
 * Converts a list of Jsonable items into a JSONArray of their objects.
 */
package app.core

import org.json.JSONArray

fun List<Jsonable>.toJsonArray(): JSONArray =
    map(Jsonable::toJson).let(::JSONArray)
