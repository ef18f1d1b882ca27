/*
 * Joins writing and reading of T under one shared descriptor.
 */
package serialization

import serialdescriptors.SerialDescriptor

interface KSerializer<T> : SerializationStrategy<T>, DeserializationStrategy<T> {
    public override val descriptor: SerialDescriptor
}
