// Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads, not on Maven Central): no ads are served.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
