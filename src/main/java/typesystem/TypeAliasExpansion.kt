/*
 * Records one type alias expansion: the alias, its arguments, a map from the alias's original type
 * parameters to those arguments, and a link to the enclosing expansion. expand builds the map by
 * pairing parameters with arguments by position. substitute looks up type-parameter constructors
 * in that map. contains walks the chain of outer expansions to find an alias that is already being
 * expanded.
 */
package typesystem

import descriptors.ClassifierDescriptor
import descriptors.TypeAliasDescriptor
import descriptors.TypeParameterDescriptor

class TypeAliasExpansion private constructor(
    private val outerExpansion: TypeAliasExpansion?,
    val descriptor: TypeAliasDescriptor,
    val arguments: List<TypeProjection>,
    private val substitution: Map<TypeParameterDescriptor, TypeProjection>
) {
    fun substitute(constructor: TypeConstructor): TypeProjection? {
        val classifier: ClassifierDescriptor? = constructor.declarationDescriptor
        if (classifier is TypeParameterDescriptor) {
            return substitution[classifier]
        }
        return null
    }

    operator fun contains(descriptor: TypeAliasDescriptor): Boolean {
        return if (this.descriptor == descriptor) {
            true
        } else if (outerExpansion != null) {
            outerExpansion.contains(descriptor)
        } else false
    }

    companion object {
        fun expand(
            outerExpansion: TypeAliasExpansion?,
            typeAliasDescriptor: TypeAliasDescriptor,
            arguments: List<TypeProjection>
        ): TypeAliasExpansion {
            val parameters: List<TypeParameterDescriptor> =
                typeAliasDescriptor.typeConstructor.parameters
            val collection = ArrayList<TypeParameterDescriptor>(parameters.size)
            for (parameter in parameters) {
                collection.add(parameter.original)
            }
            // zip stops at the shorter list, so with 2 parameters and 3 arguments only 2 pairs are
            // mapped.
            val map = collection.zip(arguments).toMap()
            return TypeAliasExpansion(outerExpansion, typeAliasDescriptor, arguments, map)
        }
    }
}
