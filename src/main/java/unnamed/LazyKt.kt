/*
 * Wraps an Initializer in a SafeLazy, returned as a ValueHolder.
 */
package unnamed

fun <T> lazy(initializer: Initializer<out T>): ValueHolder<T> = SafeLazy(initializer)
