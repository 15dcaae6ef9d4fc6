// Stand-in for com.facebook.ads.AdListener (Audience Network SDK, not on Maven Central): no ads are served.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
