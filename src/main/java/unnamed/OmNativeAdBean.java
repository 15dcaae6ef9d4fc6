package unnamed;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * One native ad for OmNativeAdView: either a Facebook ad or an AdMob ad, the other is null.
 */
public class OmNativeAdBean {
    private final NativeAd facebookAd;
    private final UnifiedNativeAd adMobAd;

    public OmNativeAdBean(NativeAd facebookAd, UnifiedNativeAd adMobAd) {
        this.facebookAd = facebookAd;
        this.adMobAd = adMobAd;
    }

    public NativeAd getFacebookAd() {
        return facebookAd;
    }

    public UnifiedNativeAd getAdMobAd() {
        return adMobAd;
    }
}
