package asset

import reader.QuranReadView
import result.Try
import archive.ArchiveFactory
import mediatype.MediaType
import fetcher.Fetcher

/**
 * Abstraction over where the resources originated, provides facility to instantiate [Fetcher] that'll handle
 * fetching resources related to this asset.
 */
interface Asset {
    /**
     * Nullable here; FileAsset narrows it to the non-null file name.
     */
    val name: String?
    suspend fun mediaType(): MediaType?

    /**
     * Instantiates a fetcher for resources in this asset.
     *
     * @param dependencies Any dependency used during fetcher creation.
     * @param credentials  Credentials that may be needed to create a fetcher.
     */
    suspend fun createFetcher(dependencies: Dependencies, credentials: String?): Try<Fetcher, QuranReadView.Error>

    /**
     * Bundles what fetcher creation needs, so new dependencies do not change the createFetcher
     * signature.
     */
    data class Dependencies(val archiveFactory: ArchiveFactory)
}
