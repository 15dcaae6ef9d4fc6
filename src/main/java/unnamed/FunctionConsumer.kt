/*
 * Adapts a Kotlin lambda to an RxJava Consumer, calling it on each accept.
 */
package unnamed

import io.reactivex.functions.Consumer

private class FunctionConsumer<T: Any>(private val block: (T) -> Unit): Consumer<T> {
    override fun accept(t: T) = block(t)
}
