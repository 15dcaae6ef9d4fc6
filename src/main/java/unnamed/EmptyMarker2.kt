package unnamed

/**
 * Internal to the module, open for subclassing, and has no members.
 */
internal open class EmptyMarker2()
