/*
 * Exposes a local file or directory as an asset, caching its media type after the first lookup and
 * building the fetcher that serves its contents. A directory is served from "/"; any other
 * existing file is opened as an archive, or else served alone under "/" plus its name. Missing
 * files and security errors become failed results.
 */
package asset

import reader.QuranReadView
import java.io.File
import java.io.FileNotFoundException
import result.Try
import mediatype.MediaType
import fetcher.ArchiveFetcher
import fetcher.DirectoryFetcher
import fetcher.Fetcher

/**
 * Implementation of [Asset] for sources provided as [File]s.
 *
 * Depending on the file, this asset creates either a [DirectoryFetcher] or an [ArchiveFetcher].
 */
class FileAsset private constructor(
    val file: File,
    private val knownMediaType: MediaType?,
    private val mediaTypeHint: String?
) : Asset {

    /**
     * Leaves the hint null, so sniffing relies on the file alone.
     */
    constructor(file: File, mediaType: MediaType? = null) : this(file, mediaType, null)

    override val name: String
        get() = file.name

    private lateinit var _mediaType: MediaType

    /**
     * Takes the given type first, then a sniff of the file, then unknown; the choice is stored so
     * later calls skip sniffing.
     */
    override suspend fun mediaType(): MediaType {
        if (!::_mediaType.isInitialized) {
            var knownMediaType = knownMediaType

            if (knownMediaType == null) {
                knownMediaType = MediaType.sniff(file, mediaTypeHint)
            }

            if (knownMediaType == null) {
                knownMediaType = MediaType.unknown()
            }

            _mediaType = knownMediaType
        }
        return _mediaType
    }

    override suspend fun createFetcher(
        dependencies: Asset.Dependencies,
        credentials: String?
    ): Try<Fetcher, QuranReadView.Error> {
        try {
            val fetcher: Fetcher

            if (file.isDirectory) {
                fetcher = DirectoryFetcher("/", file)
            } else {
                // A missing path is not a directory either, so this check turns it into a NotFound
                // failure instead of a fetcher.
                if (!file.exists()) {
                    throw FileNotFoundException(file.path)
                }
                // Falls back to serving the single file when it is not an archive.
                fetcher = ArchiveFetcher.fromPath(file.path, dependencies.archiveFactory)
                    ?: DirectoryFetcher("/" + this.file.name, file)
            }

            return Try.success(fetcher)
        } catch (e: SecurityException) {
            return Try.failure(QuranReadView.Error.Security(e))
        } catch (e: FileNotFoundException) {
            return Try.failure(QuranReadView.Error.NotFound(e))
        }
    }

    override fun toString(): String {
        return "FileAsset(" + this.file.path + ")"
    }
}
