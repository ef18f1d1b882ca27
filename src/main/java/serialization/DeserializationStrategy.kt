/*
 * Contract for reading a T from a Decoder, described by descriptor.
 */
package serialization

import encoding.Decoder
import serialdescriptors.SerialDescriptor

interface DeserializationStrategy<T> {
    fun deserialize(decoder: Decoder): T
    public val descriptor: SerialDescriptor
}
