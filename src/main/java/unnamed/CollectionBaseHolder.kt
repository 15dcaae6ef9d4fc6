/*
 * Declares an open internal holder that adds nothing to EmptyMarkerOne.
 */
package unnamed

internal open class CollectionBaseHolder: EmptyMarkerOne()
