/*
 * Wraps a measurement flag defined with the value true, and isEnabled reads its current value on
 * each call instead of caching it.
 */
package unnamed;

public final class AudienceConfigFlags implements Enableable {
    private static final Flag<Boolean> invalidateConfigCacheAfterAppUninstall = new FlagFactory(FlagPackage.forPackage("com.google.android.gms.measurement"))
            .defineFlag("measurement.service.audience.invalidate_config_cache_after_app_unisntall", true);

    @Override
    public final boolean isEnabled() {
        return invalidateConfigCacheAfterAppUninstall.get().booleanValue();
    }

}
