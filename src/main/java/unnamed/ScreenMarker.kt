/*
 * Marker interface extending Marker2 that declares no members of its own.
 */
package unnamed

interface ScreenMarker : Marker2
