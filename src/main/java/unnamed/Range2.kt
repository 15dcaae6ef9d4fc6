/*
 * Closed-range interface whose default contains includes both start and endInclusive.
 */
package unnamed

public interface Range2<T : Comparable<T>> {
    public val start: T
    public val endInclusive: T
    public fun contains(value: T): Boolean = value >= start && value <= endInclusive
}
