// Stand-in for com.google.android.gms.ads.formats.NativeAdOptions (Google Mobile Ads, not on Maven Central): no ads are served.
package com.google.android.gms.ads.formats;

public final class NativeAdOptions {
    private NativeAdOptions() {
    }

    public static final class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
