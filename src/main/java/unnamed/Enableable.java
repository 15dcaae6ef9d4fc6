package unnamed;

/**
 * Represents an object that can be enabled/disabled.
 */
public interface Enableable {
    /**
     * Returns whether the object is enabled.
     */
    boolean isEnabled();
}
