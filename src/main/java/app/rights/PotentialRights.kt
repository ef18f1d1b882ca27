package app.rights

import org.json.JSONObject
import yq.parseDate
import yq.optNullableString
import java.util.Date

/**
 * When no end string is present, end stays null and parseDate is not called.
 */
data class PotentialRights(private val json: JSONObject) {
  /**
   * End date of the potential rights, if any.
   */
  val end: Date? = json.optNullableString("end")?.let{ parseDate(it)}
}
