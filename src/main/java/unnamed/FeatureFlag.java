/*
 * Single-method contract answering whether some feature is currently switched on.
 */
package unnamed;

public interface FeatureFlag {
    boolean isEnabled();
}
