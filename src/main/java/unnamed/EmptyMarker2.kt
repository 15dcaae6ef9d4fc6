package unnamed

/**
 * Private to this file, open for subclassing, and has no members.
 */
private open class EmptyMarker2()
