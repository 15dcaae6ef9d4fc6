/*
 * A static INSTANCE wraps a gg0 through d80.ʻ, and get returns the resulting dg0. isEnabled and
 * isDebugEnabled return that value's ʻ() and ʼ() results.
 */
package unnamed;

public final class FlagProvider implements ValueSupplier {
    private static FlagProvider INSTANCE = new FlagProvider();
    private final ValueSupplier<dg0> provider;

    private FlagProvider(ValueSupplier<dg0> provider2) {
        this.provider = d80.ʻ(provider2);
    }

    @Override
    public final Object get() {
        return (dg0) this.provider.get();
    }

    public FlagProvider() {
        this(d80.ʻ(new gg0()));
    }

    public static boolean isEnabled() {
        return ((dg0) INSTANCE.get()).ʻ();
    }

    public static boolean isDebugEnabled() {
        return ((dg0) INSTANCE.get()).ʼ();
    }
}
