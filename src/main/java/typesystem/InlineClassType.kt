/*
 * Unwraps an inline-class type layer by layer while keeping the outer type's nullability.
 * Marker-backed classes use the declared underlying type. Other inline classes use the substituted
 * underlying type. A single visited set is shared across the whole recursion, so any type
 * constructor that repeats makes the entire expansion return null.
 */
package typesystem

import typemodel.CapturedTypeMarker
import typemodel.InlineClassMarker
import typemodel.RigidType
import typemodel.TypeConstructorMarker

/**
 * Expands underlying types of the inline class until it obtains a non-inline underlying type.
 */
fun TypeSystemContext.expandInlineClassType(inlineClassType: RigidType): RigidType? {
    return expandInlineClassTypeRecursive(inlineClassType, hashSetOf())
}

private fun TypeSystemContext.expandInlineClassTypeRecursive(
    type: RigidType,
    visited: HashSet<TypeConstructorMarker>
): RigidType? {
    val typeConstructor = type.typeConstructor()
    // For example, if A wraps B and B wraps A, the second visit to A stops the expansion.
    if (!visited.add(typeConstructor)) {
        // cycle due to recursive usage
        return null
    }
    val inlineClassMarker: InlineClassMarker? = typeConstructor.getInlineClassMarker()
    return when {
        inlineClassMarker != null -> {
            val underlyingType = inlineClassMarker.getUnderlyingType()
            val expandedType = expandInlineClassTypeRecursive(underlyingType, visited) ?: return null
            val shouldMakeNullableFlexible = when {
                underlyingType.typeConstructor().isInlineClass() -> true
                underlyingType is CapturedTypeMarker && underlyingType.isNullableCaptured() -> true
                else -> false
            }
            when {
                // When a nullable outer type expands to a nullable captured type, the unexpanded
                // underlying type is returned as nullable instead.
                expandedType is CapturedTypeMarker && expandedType.isNullableCaptured() &&
                        type.isNullableType() && shouldMakeNullableFlexible -> underlyingType.makeNullable()
                // Keeps nullability: an A? that wraps a non-null Int expands to Int?.
                !expandedType.isNullableType() && type.isMarkedNullable() -> expandedType.makeNullable()
                else -> expandedType
            }
        }
        // A type that is neither marker-backed nor an inline class ends the recursion as itself.
        !typeConstructor.isInlineClass() -> type
        else -> {
            val expandedType = type.getSubstitutedUnderlyingType() ?: return null
            val substitutedType = expandInlineClassTypeRecursive(expandedType, visited) ?: return null
            when {
                type.isNullableType() -> when {
                    // If the expansion already admits null, the nullable inline type itself is
                    // returned instead of the expansion.
                    substitutedType.isNullableType() || substitutedType is CapturedTypeMarker && substitutedType.isNullableCaptured() -> type
                    else -> substitutedType.makeNullable()
                }
                else -> substitutedType
            }
        }
    }
}
