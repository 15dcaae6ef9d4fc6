/*
 * Answers isUploader by reading one boolean flag, created once for the class with true passed
 * alongside its name.
 */
package unnamed;

public final class FeatureGateImpl implements FeatureGate {
    private static final Flag<Boolean> MEASUREMENT_UPLOADER_FLAG =
            new FlagFactory(FlagPackage.forPackage("com.google.android.gms.measurement"))
                    .createFlag("measurement.upload.disable_is_uploader", true);

    @Override
    public final boolean isUploader() {
        return MEASUREMENT_UPLOADER_FLAG.get();
    }
}
