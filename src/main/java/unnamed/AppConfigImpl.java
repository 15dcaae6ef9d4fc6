/*
 * Holds a fixed snapshot of an AppConfig. The Builder collects fields through chained setters,
 * each returning the builder itself, and build copies them into a new instance. Later Builder
 * changes don't reach a built config, but the values map is passed by reference, so changes to
 * that map show in both.
 */
package unnamed;

import java.util.Map;

/** The value class behind AppConfig, built by its Builder. */
final class AppConfigImpl extends AppConfig {
  private final Map<String, String> values;
  private final String userId;
  private final CycleType cycleType;
  private final long lastPeriodTime;
  private final long dueTime;
  /**
   * Null when no interval was set; the two times are 0 if never set.
   */
  private final Integer mensesInterval;

  /**
   * Only Builder.build calls this private constructor, and it reads the builder's fields once, at
   * that moment.
   */
  private AppConfigImpl(Builder b) {
    values = b.values;
    userId = b.userId;
    cycleType = b.cycleType;
    lastPeriodTime = b.lastPeriodTime;
    dueTime = b.dueTime;
    mensesInterval = b.mensesInterval;
  }

  @Override protected Map<String, String> getValues() { return values; }
  @Override public String getUserId() { return userId; }
  @Override public CycleType getCycleType() { return cycleType; }
  @Override public long getLastPeriodTime() { return lastPeriodTime; }
  @Override public long getDueTime() { return dueTime; }
  @Override public Integer getMensesInterval() { return mensesInterval; }

  static final class Builder extends AppConfig.Builder {
    private Map<String, String> values;
    private String userId;
    private CycleType cycleType;
    private long lastPeriodTime;
    private long dueTime;
    private Integer mensesInterval;

    @Override protected Map<String, String> getValues() { return values; }
    @Override public AppConfig.Builder setUserId(String u) { userId = u; return this; }
    @Override public AppConfig.Builder setCycleType(CycleType b) { cycleType = b; return this; }
    @Override public AppConfig.Builder setLastPeriodTime(long b) { lastPeriodTime = b; return this; }
    @Override public AppConfig.Builder setDueTime(long b) { dueTime = b; return this; }
    @Override public AppConfig.Builder setMensesInterval(Integer b) { mensesInterval = b; return this; }
    @Override protected AppConfig.Builder setValues(Map<String, String> v) { values = v; return this; }
    @Override public AppConfig build() { return new AppConfigImpl(this); }
  }
}
