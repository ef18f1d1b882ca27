/*
 * Sealed interfaces that group the books graph's destination specs. Because they are sealed, every
 * implementation must live in this module and package, which keeps when-expressions over them
 * exhaustive.
 */
package ok

import com.ramcosta.composedestinations.spec.DestinationSpec
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec

/**
 * The books graph's destinations (compose-destinations' generated TypedDestination), and those
 * that take no arguments (its DirectionDestination).
 */
sealed interface ScreenDestination<T> : DestinationSpec<T>

sealed interface SimpleScreenDestination : ScreenDestination<Unit>, DirectionDestinationSpec
