/*
 * Declares storage for licenses and their passphrases, keyed by license id, with lookups of the
 * user, rights and registration state for a license.
 */
package license

interface LicenseStore {
    /**
     * These two take an Int license id, while the other methods take a String.
     */
    fun saveProvider(licenseId: Int, provider: String)
    fun savePassphrase(licenseId: Int, passphrase: String)

    // Passphrase operations
    suspend fun getPassphrase(licenseId: String): String?
    suspend fun insertPassphrase(passphrase: Passphrase)
    suspend fun deletePassphrase(licenseId: String)
    suspend fun getUserId(licenseId: String): String?
    suspend fun getLicenseIdsForUser(userId: String): List<String>

    // License operations
    suspend fun getAllLicenseIds(): List<String>
    suspend fun insertLicense(license: License)
    suspend fun isLicenseRegistered(licenseId: String): Boolean
    fun getRightPrint(licenseId: String): Int?
    fun getRightCopy(licenseId: String): Int?
}
