/*
 * Implementers answer three boolean queries: isFirst, isSecond and isThird.
 */
package unnamed

interface StateQuery {
    fun isThird(): Boolean

    fun isFirst(): Boolean

    fun isSecond(): Boolean

}
