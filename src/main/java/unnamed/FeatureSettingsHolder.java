/*
 * Holds one shared FeatureSettings supplier built from a FeatureSettingsImpl wrapped by
 * DoubleCheck. The two static checks fetch that object through get() and return its isFirstEnabled
 * or isSecondEnabled answer. The public constructor builds a separate holder with its own
 * supplier.
 */
package unnamed;

public final class FeatureSettingsHolder implements ValueSupplier {
    private static FeatureSettingsHolder INSTANCE = new FeatureSettingsHolder();
    private final ValueSupplier<FeatureSettings> provider;

    private FeatureSettingsHolder(final ValueSupplier<FeatureSettings> provider) {
        this.provider = DoubleCheck.wrap(provider);
    }

    public FeatureSettingsHolder() {
        this(DoubleCheck.wrap(new FeatureSettingsImpl()));
    }

    public static boolean isFirstFeatureEnabled() {
        return ((FeatureSettings) INSTANCE.get()).isFirstEnabled();
    }

    public static boolean isSecondFeatureEnabled() {
        return ((FeatureSettings) INSTANCE.get()).isSecondEnabled();
    }

    @Override
    public final Object get() {
        return provider.get();
    }
}
