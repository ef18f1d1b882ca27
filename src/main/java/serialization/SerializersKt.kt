/*
 * Provides non-null lookups of polymorphic subtype strategies. Each one calls its OrNull lookup,
 * and when that returns null it passes the class name or the value's runtime class, together with
 * baseClass, to PolymorphicExceptions.throwSubtypeNotRegistered.
 */
package serialization

import encoding.CompositeDecoder
import encoding.Encoder
import serializationinternal.AbstractPolymorphicSerializer
import serializationinternal.PolymorphicExceptions

/**
 * klassName may be null and is passed unchanged to the error.
 */
fun <T> AbstractPolymorphicSerializer<T>.findPolymorphicDeserializer(decoder: CompositeDecoder, klassName: String?): DeserializationStrategy<out T> {
    return findPolymorphicDeserializerOrNull(decoder, klassName) ?: PolymorphicExceptions.throwSubtypeNotRegistered(klassName, baseClass)
}

fun <T : Any> AbstractPolymorphicSerializer<T>.findPolymorphicSerializer(encoder: Encoder, value: T): SerializationStrategy<T> {
    return findPolymorphicSerializerOrNull(encoder, value) ?: PolymorphicExceptions.throwSubtypeNotRegistered(value::class, baseClass)
}
