package license

/**
 * Only passphrase is required; id and licenseId stay mutable.
 */
data class Passphrase(
    var id: Long? = null,
    var licenseId: String?,
    val provider: String?,
    val userId: String?,
    val passphrase: String  // Passphrase linked to the license
) {
    companion object
}
