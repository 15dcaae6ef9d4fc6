/*
 * Reports a boolean flag through isEnabled, which unboxes FLAG; the static block defines FLAG with
 * default false, plus a companion long that defaults to 0.
 */
package unnamed;

public final class AppLaunchOrderingFlag implements LaunchFlagProvider {
    
    private static final Flag<Boolean> FLAG;

    @Override
    public final boolean isEnabled() {
        return FLAG.get().booleanValue();
    }

    static {
        FlagFactory factory = new FlagFactory(FlagPackage.create("com.google.android.gms.measurement"));
        FLAG = factory.defineBoolean("measurement.app_launch.event_ordering_fix", false);
        factory.defineLong("measurement.id.app_launch.event_ordering_fix", 0L);
    }
}
