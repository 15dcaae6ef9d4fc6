/*
 * A static INSTANCE wraps a gh0 through d80.ʻ; get returns the resulting hh0, and isReady returns
 * that value's ʻ() result.
 */
package unnamed;

public final class ReadyFlagProvider implements ValueSupplier {
    private static ReadyFlagProvider INSTANCE = new ReadyFlagProvider();
    private final ValueSupplier<hh0> provider;

    private ReadyFlagProvider(ValueSupplier<hh0> provider2) {
        this.provider = d80.ʻ(provider2);
    }

    @Override
    public final Object get() {
        return (hh0) this.provider.get();
    }

    public ReadyFlagProvider() {
        this(d80.ʻ(new gh0()));
    }

    public static boolean isReady() {
        return ((hh0) INSTANCE.get()).ʻ();
    }
}
