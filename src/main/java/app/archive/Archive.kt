/*
 * Turns the "archive" attribute map into an Archive, or null when missing or not a Map.
 */
package app.archive

import cr.Attributes
import org.json.JSONObject

val Attributes.toArchive: Archive? get() =
  this.get("archive")
    ?.let { it as? Map<String, Any> }
    ?.let { Archive.fromJSON(JSONObject(it)) }
