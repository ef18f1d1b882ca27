package app.services

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import org.readium.r2.shared.publication.Publication

/**
 * Tries each "cover" link in order and returns the first one that decodes. A failed read or
 * undecodable bytes moves on to the next link.
 */
private suspend fun Publication.getCoverFromManifest() : Bitmap? {
    for (link in linksWithRel("cover")) {
        val data = get(link).read().getOrNull() ?: continue
        return BitmapFactory.decodeByteArray(data, 0, data.size) ?: continue
    }
    return null
}

/**
 * Returns best effort of cover image, obtained from the cover service, or declared in the manifest as a fallback.
 */
suspend fun Publication.getCover(): Bitmap? {
    // The manifest is used both when the service is missing and when it returns null.
    return findService(CoverService::class)?.getCover()
        ?: getCoverFromManifest()
}
