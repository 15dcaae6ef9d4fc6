/*
 * Two-value data class that implements Serializable and prints as (first, second).
 */
package unnamed

data class Pair<A, V>(val first: A, val second: V) : Serializable {

    override fun toString(): String {
        return "($first, $second)"
    }
}
