/*
 * Nests Source and Sink in Transformer; Sink extends both Source and ResultSupplier.
 */
package unnamed

interface Transformer<R> : VarargCallable<R> {
    interface Source<R>
    interface Sink<R> : Source<R>, ResultSupplier<R>
}
