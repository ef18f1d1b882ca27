/*
 * Rewrites recitation URLs through a server address kept in the private "recitation" preferences.
 * set stores the address, and a null removes the key. apply keeps the source URL's encoded path
 * and puts it on the stored address.
 */
package kz.garvidor.qurankz.audioplayer

import android.content.Context
import android.net.Uri

/**
 * The recitation server's address, a setting: while it is unset, the source URL a caller passes
 * is used as it is; once set (scheme, host and port), the same path is asked of that server.
 */
object RecitationAddress {
    private const val PREFERENCES = "recitation"
    private const val KEY_SERVER = "server_address"

    fun set(context: Context, address: String?) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(KEY_SERVER, address).apply()
    }

    fun apply(context: Context, sourceUrl: String): String {
        val server = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(KEY_SERVER, null)
            ?: return sourceUrl
        val source = Uri.parse(sourceUrl)
        // Only the source's path is carried over, so its query and fragment are dropped. The
        // stored address keeps any query or fragment of its own.
        return Uri.parse(server).buildUpon().encodedPath(source.encodedPath).build().toString()
    }
}
