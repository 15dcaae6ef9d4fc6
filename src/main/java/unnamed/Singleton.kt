/*
 * Declares a member-less object; every reference yields the same single instance.
 */
package unnamed

object Singleton {

}
