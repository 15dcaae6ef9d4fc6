/*
 * Infix to builds a Pair; code in this package resolves to it.
 */
package unnamed

infix fun <A, B> A.to(that: B): Pair<A, B> = Pair(this, that)
