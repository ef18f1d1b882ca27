/*
 * Holds one license with optional print and copy rights and a registration flag.
 */
package license

data class License(
    var id: Long? = null,
    var licenseId: String,
    val rightPrint: Int?,
    val rightCopy: Int?,
    val registered: Boolean = false
) {
    companion object
}
