/*
 * Declares an empty generic interface with no members.
 */
package unnamed

interface Marker<R>
