package unnamed

public fun <T> emptySet(): Set<T> = EmptySet

/**
 * Returns an optimized read-only set with zero or one elements.
 * Returns this set if it contains more than one element.
 */
public fun <T> Set<T>.optimizeReadOnlySet(): Set<T> = when (size) {
    0 -> emptySet()
    // The lone element is copied into a new single-element set instead of returning this.
    1 -> setOf(iterator().next())
    else -> this
}
