/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as a hexadecimal string, or an
 * empty string when the platform offers no MD5 implementation.
 */
package app.cache

import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object Md5Hasher {
    fun md5Hex(s: String): String {
        val messageDigest = try {
            MessageDigest.getInstance("MD5")
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            return ""
        }
        val bytes = s.toByteArray(Charsets.UTF_8)
        messageDigest.update(bytes, 0, bytes.size)
        val digest = messageDigest.digest()
        return BigInteger(1, digest).toString(16)
    }
}
