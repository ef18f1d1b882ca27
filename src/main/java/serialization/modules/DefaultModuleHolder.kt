/*
 * Holds the shared default serializers module, whose five maps are all empty.
 */
package serialization.modules

val defaultModule: SerializersModule = SerializersModuleImpl(
    emptyMap(),
    emptyMap(),
    emptyMap(),
    emptyMap(),
    emptyMap()
)
