/*
 * Lazily maps a sequence: each next() pulls one element and applies transformer, and each
 * iterator() call starts a fresh source iterator.
 */
package unnamed

class TransformingSequence<T, R> constructor(private val sequence: Sequence<T>, private val transformer: (T) -> R) :
        Sequence<R> {
    override fun iterator(): Iterator<R> = object : Iterator<R> {
        val iterator = sequence.iterator()
        override fun next(): R {
            return transformer(iterator.next())
        }

        override fun hasNext(): Boolean {
            return iterator.hasNext()
        }
    }
}
