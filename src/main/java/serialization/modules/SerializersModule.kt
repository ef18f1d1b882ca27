package serialization.modules

import kotlin.reflect.KClass
import serialization.DeserializationStrategy
import serialization.KSerializer
import serialization.SerializationStrategy

/**
 * Represents a registry of contextual and polymorphic serializers related to different base classes.
 */
public sealed class SerializersModule {
    /**
     * Retrieves contextually serializable class serializer associated with given [kClass] and
     * provided [typeArgumentsSerializers] for its type arguments (if any).
     */
    public abstract fun <T : Any> getContextual(
        kClass: KClass<T>,
        typeArgumentsSerializers: List<KSerializer<*>> = emptyList()
    ): KSerializer<T>?

    /**
     * Looks up polymorphic serializer in class registry of a given [baseClass] associated with
     * type discriminator [serializedClassName].
     */
    public abstract fun <T : Any> findPolymorphicSerializer(baseClass: KClass<in T>, serializedClassName: String): DeserializationStrategy<out T>?

    /**
     * Retrieves polymorphic serializer class registry of a given [baseClass] associated with given type of [value].
     */
    public abstract fun <T : Any> getPolymorphic(baseClass: KClass<in T>, value: T): SerializationStrategy<T>?
}
