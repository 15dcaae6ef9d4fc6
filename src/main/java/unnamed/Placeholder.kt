/*
 * An empty open class with no members, usable as a base type.
 */
package unnamed

internal open class Placeholder
