/*
 * An open internal subclass of EmptyMarker2 that adds no members of its own.
 */
package unnamed

internal open class DefaultBehavior : EmptyMarker2()
