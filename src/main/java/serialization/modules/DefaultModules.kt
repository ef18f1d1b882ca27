package serialization.modules

/**
 * An empty [SerializersModule] that has no contextual or polymorphic serializers.
 */
public fun getDefaultModule(): SerializersModule = defaultModule
