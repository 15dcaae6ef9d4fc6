package unnamed;

/**
 * An exception thrown when a build with a missing required fields.
 *
 */
public final class MissingFieldsException extends RuntimeException {
  public MissingFieldsException(final MessageLite message) {
    // The message text is fixed; the message passed in is not inspected.
    super("Message was missing required fields.  (Lite runtime could not " +
        "determine which fields were missing).");
  }

}
