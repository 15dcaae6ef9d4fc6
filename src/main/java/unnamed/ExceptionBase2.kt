/*
 * Declares an internal, open ExceptionBase subclass with no added members.
 */
package unnamed

internal open class ExceptionBase2 : ExceptionBase()
