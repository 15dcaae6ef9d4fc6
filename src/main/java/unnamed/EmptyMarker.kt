/*
 * Adds no members; anything implementing it is also a MapMarker.
 */
package unnamed

interface EmptyMarker : MapMarker
