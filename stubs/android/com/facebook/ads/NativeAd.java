// Stand-in for com.facebook.ads.NativeAd (Audience Network SDK, not on Maven Central): no ads are served.
package com.facebook.ads;

import android.view.View;

import java.util.List;

/** No instance is ever handed out (NativeAdsManager loads nothing). */
public class NativeAd implements Ad {
    private NativeAd() {
    }

    public String getId() {
        return null;
    }

    public boolean isAdInvalidated() {
        return true;
    }

    public void unregisterView() {
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getSponsoredTranslation() {
        return null;
    }

    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView adIconView, List<View> clickableViews) {
    }
}
