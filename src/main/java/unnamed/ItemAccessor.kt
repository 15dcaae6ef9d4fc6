/*
 * Gives read access to the item at a position; may return null.
 */
package unnamed

interface ItemAccessor {
    fun getItem(pos: Int): Any?
}
