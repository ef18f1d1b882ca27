package serialization.modules

import serialization.KSerializer

/**
 * Creates a serializer for an enclosing type from the serializers of its type arguments.
 */
public abstract class SerializerProvider private constructor() {
    /**
     * The constructor is private, so only classes nested inside this one can extend it.
     */
    public abstract fun createSerializer(typeArgumentsSerializers: List<KSerializer<*>>): KSerializer<*>
}
