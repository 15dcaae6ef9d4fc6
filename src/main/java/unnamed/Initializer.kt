/*
 * A Marker subtype whose create2 builds a value of type R.
 */
package unnamed

interface Initializer<R> : Marker<R>{
    fun create2(): R
}
