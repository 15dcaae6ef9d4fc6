// Stand-in for com.google.android.gms.ads.MediaContent (Google Mobile Ads, not on Maven Central): no ads are served.
package com.google.android.gms.ads;

public interface MediaContent {
}
