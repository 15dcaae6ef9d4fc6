// Stand-in for com.facebook.ads.Ad (Audience Network SDK, not on Maven Central): no ads are served.
package com.facebook.ads;

public interface Ad {
}
