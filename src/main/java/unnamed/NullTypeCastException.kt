package unnamed

/**
 * An exception which is thrown when a null value is cast to a non-null type.
 *
 * @param message The message of the exception explaining reason and source of error.
 */
open class NullTypeCastException(message: String?): ClassCastException(message)
