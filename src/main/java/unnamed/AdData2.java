package unnamed;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.UUID;

/**
 * A loaded native ad as NativeAdLoader keeps it, with what its reports name: platform, level
 * (high, middle, low), ad type and os. A Facebook ad keeps its own id; an AdMob ad has none, so it
 * gets a random one.
 */
public class AdData2 extends OmNativeAdBean {
    private final String adId;
    private String level;
    private String platform;
    private String adType;
    private String osType;

    public AdData2(NativeAd nativeAd) {
        super(nativeAd, null);
        adId = nativeAd.getId();
    }

    public AdData2(UnifiedNativeAd nativeAd) {
        super(null, nativeAd);
        adId = UUID.randomUUID().toString();
    }

    public String getAdId() {
        return adId;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getOsType() {
        return osType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }
}
