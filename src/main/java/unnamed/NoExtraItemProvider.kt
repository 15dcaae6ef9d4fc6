/*
 * An ItemAccessor that returns null for every index, adding no extra items.
 */
package unnamed

class NoExtraItemProvider : ItemAccessor {
    override fun getItem(index: Int): Any? = null
}
