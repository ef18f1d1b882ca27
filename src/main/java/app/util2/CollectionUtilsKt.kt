package app.util2

fun <T> MutableCollection<T>.addIfNotNull(o: T?) {
    if (o != null) {
        add(o)
    }
}

// Initial capacity for a hash-based collection meant to hold [i] elements.
private fun initialCapacity(i: Int) = if (i < 3) 3 else i + i / 3 + 1

// Empty and single-element lists are replaced; larger lists are trimmed and returned as is.
fun <T> ArrayList<T>.toReadOnlyList(): List<T> = when (this.size) {
    0 -> emptyList()
    1 -> listOf(this.first())
    else -> {
        // This changes the receiver, and later changes to it show through the returned list.
        this.trimToSize()
        this
    }
}

/**
 * A duplicate key keeps its first position but takes its last index: [a, b, a] gives {a=2, b=1}.
 */
fun <K> Iterable<K>.associateWithIndex(): Map<K, Int> {
    val map = LinkedHashMap<K, Int>()
    var order = 0
    for (key in this) {
        map[key] = order
        order++
    }
    return map
}

/**
 * For 6 elements this asks for 9 slots, and 9 × 0.75 = 6.75, so six entries stay under the default
 * load factor.
 */
fun <K, V> newHashMapWithCapacity(i: Int) = HashMap<K, V>(initialCapacity(i))

fun <E> newHashSetWithCapacity(i: Int) = HashSet<E>(initialCapacity(i))

fun <E> newLinkedHashSetWithCapacity(i: Int) = LinkedHashSet<E>(initialCapacity(i))
