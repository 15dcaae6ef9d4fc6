/*
 * Declares an internal, open LegacyContainer subclass with no members.
 */
package unnamed

internal open class ThreadPoolWorker : LegacyContainer()
