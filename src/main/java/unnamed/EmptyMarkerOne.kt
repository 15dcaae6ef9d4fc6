/*
 * Declares an empty, private, open class with no members, visible only in this file.
 */
package unnamed

private open class EmptyMarkerOne
