package app.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList

/** Keeps the given state list across recompositions until another list is passed. */
@Composable
fun <T> rememberStateList(list: SnapshotStateList<T>): SnapshotStateList<T> = remember(list) { list }
