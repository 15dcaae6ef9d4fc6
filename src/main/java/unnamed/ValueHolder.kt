/*
 * Declares a source that supplies one value of type T.
 */
package unnamed

interface ValueHolder<T> {
    fun getValue(): T
}
