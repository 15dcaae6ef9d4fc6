/*
 * Declares one method, isEnabled, through which an implementer reports an on or off state.
 */
package unnamed;

public interface FeatureFlag2 {
    boolean isEnabled();
}
