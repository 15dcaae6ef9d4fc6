/*
 * Exposes a measurement flag, defined with false, that switches off install-state reporting;
 * isDisabled reads it on every call, and isAvailable returns true.
 */
package unnamed;

public final class InstallStateFlags implements InstallStateFlag {
    private static final Flag<Boolean> disableInstallStateReporting;

    static {
        // Both flags are defined through one factory bound to the measurement package.
        FlagFactory factory = new FlagFactory(FlagPackage.forPackage("com.google.android.gms.measurement"));
        disableInstallStateReporting = factory.defineFlag("measurement.service.disable_install_state_reporting", false);
        factory.defineLongFlag("measurement.id.service.disable_install_state_reporting", 0L);
    }

    @Override
    public final boolean isDisabled() {
        return disableInstallStateReporting.get().booleanValue();
    }

    @Override
    public final boolean isAvailable() {
        return true;
    }

}
