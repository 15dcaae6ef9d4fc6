/*
 * Holds one shared FeatureFlags supplier built from a FeatureFlagsImpl wrapped by DoubleCheck;
 * isFeatureEnabled fetches that object through get() and returns its isEnabled answer.
 */
package unnamed;

public final class FeatureFlagsHolder implements ValueSupplier {
    private static FeatureFlagsHolder INSTANCE = new FeatureFlagsHolder();
    private final ValueSupplier<FeatureFlags> provider;

    private FeatureFlagsHolder(final ValueSupplier<FeatureFlags> provider) {
        this.provider = DoubleCheck.wrap(provider);
    }

    public FeatureFlagsHolder() {
        this(DoubleCheck.wrap(new FeatureFlagsImpl()));
    }

    public static boolean isFeatureEnabled() {
        return ((FeatureFlags) INSTANCE.get()).isEnabled();
    }

    @Override
    public final Object get() {
        return provider.get();
    }
}
