/*
 * Single-method contract reporting whether something is currently active.
 */
package unnamed;

public interface ToggleCheck {
    boolean isActive();
}
