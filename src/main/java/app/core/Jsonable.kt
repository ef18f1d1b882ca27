/*
 * Contract for types that can render themselves as a JSONObject.
 */
package app.core

import org.json.JSONObject

interface Jsonable {
    fun toJson(): JSONObject
}
