/*
 * Five boolean status checks, each answered by the implementer.
 */
package unnamed;

public interface FlagProvider2 {
    boolean isAllowed();

    boolean isSupported();

    boolean isRequired();

    boolean isVisible();

    boolean isActive();
}
