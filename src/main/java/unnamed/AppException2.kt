/*
 * Open unchecked exception type that other application exceptions can subclass.
 */
package unnamed

open class AppException2 : RuntimeException()
