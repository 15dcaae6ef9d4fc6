/*
 * Declares an open internal type with no members, meant for extending.
 */
package unnamed

internal open class EmptyHolder
