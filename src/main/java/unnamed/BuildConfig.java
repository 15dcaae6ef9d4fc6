package unnamed;

/**
 * Build constants. This is a development build: it talks to the test server (AppConfig) and logs.
 */
public final class BuildConfig {
  public static final boolean DEBUG = true;
  /** Message badges cap at 99 unless this is on. */
  public static final boolean LARGE_MSG_COUNT = false;
}
