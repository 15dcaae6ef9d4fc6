// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads, not on Maven Central): no ads are served.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
