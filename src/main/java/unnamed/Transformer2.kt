/*
 * A Transformer of R also callable as (T) -> R, with nullable get and toStep.
 */
package unnamed

interface Transformer2<in T : Any, R : Any> : Transformer<R>, (T) -> R {

    operator fun get(input: T?): R?

    fun toStep(): TransformStep<T, R>

    interface TransformStep<in T : Any, R : Any> : Transformer.Sink<R>, (T) -> R
}
