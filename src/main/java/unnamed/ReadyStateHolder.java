/*
 * Holds only the nested two-value ReadyState enum, NOT_READY or READY.
 */
package unnamed;

public interface ReadyStateHolder {
    public enum ReadyState {
        NOT_READY,
        READY
    }
}
