/*
 * Exposes kotlinx.serialization's built-in serializers for primitives, primitive arrays, unsigned
 * types, Unit and Duration through top-level and companion extension functions. Each function only
 * returns an existing serializer from the library's internal package, so callers can reach them
 * without importing that package. Extensions on a type's companion read as Int.intSerializer(),
 * while the array and unsigned-array ones are plain top-level calls.
 */
package serializers

import kotlin.time.Duration
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.*

public fun Boolean.Companion.booleanSerializer(): KSerializer<kotlin.Boolean> = BooleanSerializer

/**
 * The returned serializers are the library's shared object instances, so repeated calls yield the
 * same object.
 */
public fun Byte.Companion.byteSerializer(): KSerializer<kotlin.Byte> = ByteSerializer

public fun Char.Companion.charSerializer(): KSerializer<kotlin.Char> = CharSerializer

public fun Double.Companion.doubleSerializer(): KSerializer<kotlin.Double> = DoubleSerializer

public fun Float.Companion.floatSerializer(): KSerializer<kotlin.Float> = FloatSerializer

public fun Int.Companion.intSerializer(): KSerializer<kotlin.Int> = IntSerializer

public fun Long.Companion.longSerializer(): KSerializer<kotlin.Long> = LongSerializer

public fun Short.Companion.shortSerializer(): KSerializer<kotlin.Short> = ShortSerializer

public fun String.Companion.stringSerializer(): KSerializer<kotlin.String> = StringSerializer

/**
 * The array serializers take no receiver because primitive array types have no companion object to
 * extend.
 */
public fun booleanArraySerializer(): KSerializer<kotlin.BooleanArray> = BooleanArraySerializer

public fun byteArraySerializer(): KSerializer<kotlin.ByteArray> = ByteArraySerializer

public fun charArraySerializer(): KSerializer<kotlin.CharArray> = CharArraySerializer

public fun doubleArraySerializer(): KSerializer<kotlin.DoubleArray> = DoubleArraySerializer

public fun floatArraySerializer(): KSerializer<kotlin.FloatArray> = FloatArraySerializer

public fun intArraySerializer(): KSerializer<kotlin.IntArray> = IntArraySerializer

public fun longArraySerializer(): KSerializer<kotlin.LongArray> = LongArraySerializer

public fun shortArraySerializer(): KSerializer<kotlin.ShortArray> = ShortArraySerializer

public fun uByteArraySerializer(): KSerializer<UByteArray> = UByteArraySerializer

public fun uIntArraySerializer(): KSerializer<UIntArray> = UIntArraySerializer

public fun uLongArraySerializer(): KSerializer<ULongArray> = ULongArraySerializer

public fun uShortArraySerializer(): KSerializer<UShortArray> = UShortArraySerializer

// Wraps the serializer so it accepts null, unless its descriptor already allows null.
@Suppress("UNCHECKED_CAST")
public fun <T : Any> KSerializer<T>.nullableSerializer(): KSerializer<T?> = when {
    // A descriptor that already allows null means the serializer handles null itself, so it is
    // returned as is. Wrapping it again is avoided, and the cast only widens the declared type.
    descriptor.isNullable -> this as KSerializer<T?>
    else -> NullableSerializer(this)
}

public fun UShort.Companion.uShortSerializer(): KSerializer<UShort> = UShortSerializer

/**
 * The receiver here is the Unit value itself rather than a companion, so the call is written as
 * Unit.unitSerializer().
 */
public fun Unit.unitSerializer(): KSerializer<Unit> = UnitSerializer

/**
 * Duration is a value class whose companion is extended here, so the call is written as
 * Duration.durationSerializer().
 */
public fun Duration.Companion.durationSerializer(): KSerializer<Duration> = DurationSerializer

public fun UByte.Companion.uByteSerializer(): KSerializer<UByte> = UByteSerializer

public fun UInt.Companion.uIntSerializer(): KSerializer<UInt> = UIntSerializer

public fun ULong.Companion.uLongSerializer(): KSerializer<ULong> = ULongSerializer
