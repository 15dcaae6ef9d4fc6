/*
 * Declares two boolean flags, both defaulting to false, created once in the static initializer
 * from a FlagFactory scoped to a named package; each accessor returns its flag's get() value.
 */
package unnamed;

public final class MeasurementFlags implements MeasurementFlagSource {
    private static final Flag<Boolean> engagementReportingEnabled;
    private static final Flag<Boolean> redundantRemovalEnabled;

    static {
        FlagFactory factory = new FlagFactory(FlagPackage.forPackage("com.google.android.gms.measurement"));
        engagementReportingEnabled = factory.createFlag("measurement.collection.efficient_engagement_reporting_enabled", false);
        redundantRemovalEnabled = factory.createFlag("measurement.collection.redundant_engagement_removal_enabled", false);
    }

    @Override
    public final boolean isEngagementReportingEnabled() {
        return engagementReportingEnabled.get();
    }

    @Override
    public final boolean isRedundantRemovalEnabled() {
        return redundantRemovalEnabled.get();
    }
}
