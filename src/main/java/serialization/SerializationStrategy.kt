/*
 * Contract for writing a T to an Encoder; T is contravariant here.
 */
package serialization

import encoding.Encoder
import serialdescriptors.SerialDescriptor

interface SerializationStrategy<in T> {
    fun serialize(encoder: Encoder, value: T)
    public val descriptor: SerialDescriptor
}
