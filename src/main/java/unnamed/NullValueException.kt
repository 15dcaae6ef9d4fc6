/*
 * Declares an open NullPointerException subtype that adds no members.
 */
package unnamed

open class NullValueException : NullPointerException()
