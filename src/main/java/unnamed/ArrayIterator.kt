/*
 * Walks an array front to back; past the end, next restores the index and throws
 * NoSuchElementException.
 */
package unnamed

import java.util.NoSuchElementException

private class ArrayIterator<out T>(private val array: Array<out T>): Iterator<T> {

	private var index = 0

	override fun hasNext(): Boolean = index < array.size

	override fun next(): T {
		try {
			return array[index++]
		}
		catch(e: ArrayIndexOutOfBoundsException) {
			index--
			throw NoSuchElementException(e.message)
		}
	}
}
