/*
 * Holds one book's strings and builds them from a JSON object. fromJson copies every field except
 * filePath, which it leaves at its default, so whoever stores the downloaded copy must set it.
 * Being Serializable, the whole object can travel as an Intent extra.
 */
package model

import java.io.Serializable
import org.json.JSONObject

/**
 * A downloadable PDF book, as the free books list (books.json) describes it. It travels between the
 * list, the book sheet and the reader under the "book" extra; filePath is where the downloaded copy
 * lies.
 */
class Book2 : Serializable {
    var title: String = ""
    var description: String = ""
    var size: String = ""
    var coverUrl: String = ""
    var fileName: String = ""
    var filePath: String = ""
    var downloadUrl: String = ""

    companion object {
        /**
         * optString does not throw on a missing key, so an entry that lacks some fields still
         * builds.
         */
        fun fromJson(json: JSONObject) = Book2().apply {
            title = json.optString("title")
            description = json.optString("description")
            size = json.optString("size")
            coverUrl = json.optString("coverUrl")
            fileName = json.optString("fileName")
            downloadUrl = json.optString("downloadUrl")
        }
    }
}
