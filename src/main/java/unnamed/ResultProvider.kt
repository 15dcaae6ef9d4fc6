/*
 * Declares ResultProvider as a Marker of R, adding no members.
 */
package unnamed

interface ResultProvider<R>: Marker<R>
