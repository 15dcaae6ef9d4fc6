/*
 * Holds read-only app settings: typed fields for user id, cycle type, last period and due times
 * and menses interval, plus a map of string values. The typed map getters parse the stored strings
 * on each call. The Builder's put methods write numbers with String.valueOf so they parse back.
 * New configs start from defaultBuilder or toBuilder, and concrete instances come from
 * AppConfigImpl.Builder.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Readonly app config
 */
public abstract class AppConfig {

    /** This build talks to the test server, not production. */
    public static final boolean useProductionServer = false;
    public static final boolean isDebug = BuildConfig.DEBUG;
    public static final boolean DEBUG = BuildConfig.DEBUG;

    abstract protected Map<String, String> getValues();

    public abstract String getUserId();

    public abstract CycleType getCycleType();

    public abstract long getLastPeriodTime();

    public abstract long getDueTime();

    // Menses interval
    public abstract Integer getMensesInterval();

    /**
     * Starts with an empty mutable value map so the put methods have somewhere to write.
     */
    public static Builder defaultBuilder() {
        AppConfigImpl.Builder builder = new AppConfigImpl.Builder();
        builder.setValues(new HashMap<String, String>());
        return builder;
    }

    /**
     * A missing key yields an empty string, never null.
     */
    public final String getString(String key) {
        String v = getValues().get(key);
        return v == null ? "" : v;
    }

    /**
     * A missing key returns 0. A stored value that is not a decimal int makes Integer.valueOf
     * throw NumberFormatException, for example a number written with putLong that is larger than
     * the int range.
     */
    public final int getInt(String key) {
        String v = getValues().get(key);
        return v == null ? 0 : Integer.valueOf(v);
    }

    public final long getLong(String key) {
        String v = getValues().get(key);
        return v == null ? 0 : Long.valueOf(v);
    }

    /**
     * Read-only view over the live map, so callers cannot change the config through it.
     */
    public final Map<String, String> getAll() {
        return Collections.unmodifiableMap(getValues());
    }

    /**
     * Copies each typed field and builds a new HashMap of the values, so puts on the returned
     * builder leave this config unchanged.
     */
    public Builder toBuilder() {
        AppConfigImpl.Builder builder = new AppConfigImpl.Builder();
        builder.setUserId(getUserId());
        builder.setMensesInterval(getMensesInterval());
        builder.setCycleType(getCycleType());
        builder.setLastPeriodTime(getLastPeriodTime());
        builder.setDueTime(getDueTime());
        builder.setValues(new HashMap<String, String>(getValues()));
        return builder;
    }

    public abstract static class Builder {

        protected abstract Map<String, String> getValues();

        public abstract Builder setUserId(String u);

        public abstract Builder setCycleType(CycleType b);

        public abstract Builder setLastPeriodTime(long b);

        public abstract Builder setDueTime(long b);

        public abstract Builder setMensesInterval(Integer b);

        protected abstract Builder setValues(Map<String, String> values);

        public final Builder putString(String key, String value) {
            getValues().put(key, value);
            return this;
        }

        public final Builder putLong(String key, long value) {
            getValues().put(key, String.valueOf(value));
            return this;
        }

        public final Builder putInt(String key, int value) {
            getValues().put(key, String.valueOf(value));
            return this;
        }

        public abstract AppConfig build();
    }
}
