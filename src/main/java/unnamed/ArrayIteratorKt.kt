/*
 * Returns an iterator over an array's elements in index order.
 */
package unnamed

fun <T> arrayIterator(array: Array<T>): Iterator<T> = array.iterator()
