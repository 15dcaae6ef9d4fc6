/*
 * A serializable singleton read-only map with no entries, whose lookups return false or null and
 * whose views are EmptySet and EmptyList; readResolve returns the object so deserialization gives
 * back the same instance.
 */
package unnamed

import java.io.Serializable

private object EmptyMap : Map<Nothing, Nothing>, Serializable {
    private fun readResolve(): Any = EmptyMap

    override val size: Int get() = emptySize()
    override fun isEmpty(): Boolean = true
    override fun containsKey(key: Nothing): Boolean = false
    override fun containsValue(value: Nothing): Boolean = containsNullValue(value)
    override fun get(key: Nothing): Nothing? = null
    override val entries: Set<Map.Entry<Nothing, Nothing>> get() = emptyEntries()
    override val keys: Set<Nothing> get() = emptyKeys()
    override val values: Collection<Nothing> get() = emptyValues()
    /**
     * Equal to any empty Map, and hash 0 matches the empty sum the Map contract requires.
     */
    override fun equals(other: Any?): Boolean = other is Map<*, *> && other.isEmpty()
    override fun hashCode(): Int = 0
    override fun toString(): String = "{}"

    fun emptyEntries(): Set<Map.Entry<Nothing, Nothing>> = EmptySet

    fun emptyKeys(): Set<Nothing> = EmptySet

    fun emptyValues(): Collection<Nothing> = EmptyList

    fun emptySize(): Int = 0

    fun containsNullValue(value: Nothing): Boolean = false
}
