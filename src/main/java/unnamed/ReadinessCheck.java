/*
 * A single boolean query that lets implementers report whether they are ready.
 */
package unnamed;

public interface ReadinessCheck {
    boolean isReady();
}
