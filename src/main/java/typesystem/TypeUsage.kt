/*
 * Open base type built from a HowTypeIsUsed value, an optional set of type parameter descriptors
 * and an optional DefaultType, which it keeps in private fields. It declares open properties,
 * withTypeParameter and hashCode for subclasses to override.
 */
package typesystem

import descriptors.TypeParameterDescriptor

open class TypeUsage(
    howThisTypeIsUsed: HowTypeIsUsed,
    usage: Set<TypeParameterDescriptor>?,
    typeParameters: DefaultType?
) {
    private val _default: HowTypeIsUsed = howThisTypeIsUsed
    private val _usage: Set<TypeParameterDescriptor>? = usage
    private val _typeParameters: DefaultType? = typeParameters

    // The base implementations below always throw.
    open val default: HowTypeIsUsed
        get() = throw NullPointerException()
    open val usage: Set<TypeParameterDescriptor>?
        get() = throw NullPointerException()
    open val typeParameters: DefaultType?
        get() = throw NullPointerException()

    open fun withTypeParameter(typeParameter: TypeParameterDescriptor?): TypeUsage {
        throw NullPointerException()
    }

    override fun hashCode(): Int {
        throw NullPointerException()
    }
}
