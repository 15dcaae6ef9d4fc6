/*
 * Three-argument function type, callable with call syntax, that is also a Marker of its result
 * type.
 */
package unnamed

interface TriFunction<F, S, T, R> : Marker<R> {

    operator fun invoke(first: F, second: S, third: T): R
}
