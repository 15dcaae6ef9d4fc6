package unnamed;

/** The kind of cycle an AppConfig describes; no caller names a value yet. */
public enum CycleType {
}
