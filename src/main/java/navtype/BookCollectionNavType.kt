/*
 * Carries a Parcelable BookCollection through navigation's bundle, saved state and route string.
 * The bundle and the SavedStateHandle keep the parcelable object itself, while parsing and
 * serializing a route both go through the injected serializer. One shared instance,
 * bookCollectionNavType, is built with the default Parcelable serializer.
 */
package navtype

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import com.ramcosta.composedestinations.navargs.DestinationsNavType
import com.ramcosta.composedestinations.navargs.DestinationsNavTypeSerializer
import com.ramcosta.composedestinations.navargs.parcelable.DefaultParcelableNavTypeSerializer
import com.ramcosta.composedestinations.navargs.utils.encodeForRoute
import kz.garvidor.qurankz.booksLibrary.domain.model.BookCollection

/**
 * The nav type of a BookCollection argument (compose-destinations' generated Parcelable nav type):
 * a parcel in the bundle, Base64 of the parcel in the route.
 */
class BookCollectionNavType(
    private val stringSerializer: DestinationsNavTypeSerializer<BookCollection>,
) : DestinationsNavType<BookCollection?>() {
    override fun get(bundle: Bundle, key: String): BookCollection? =
        @Suppress("DEPRECATION") bundle.getParcelable(key)

    override fun put(bundle: Bundle, key: String, value: BookCollection?) = bundle.putParcelable(key, value)

    override fun parseValue(value: String): BookCollection? = stringSerializer.fromRouteString(value)

    /**
     * The serializer's string goes through encodeForRoute so that characters which would break a
     * route path are escaped.
     */
    override fun serializeValue(value: BookCollection?): String =
        encodeForRoute(stringSerializer.toRouteString(value!!))

    override fun get(savedStateHandle: SavedStateHandle, key: String): BookCollection? = savedStateHandle[key]
}

/**
 * The cast only narrows the generic type to what the constructor expects; this single instance is
 * created once for the process.
 */
@Suppress("UNCHECKED_CAST")
val bookCollectionNavType = BookCollectionNavType(
    DefaultParcelableNavTypeSerializer(BookCollection::class.java) as DestinationsNavTypeSerializer<BookCollection>,
)
