/*
 * Loads and shows one interstitial ad through a six-step waterfall: Facebook high, AdMob high,
 * Facebook middle, AdMob middle, Facebook low, AdMob low, with each step starting when the one
 * before fails to load. One slot field per network holds the ad from the start of its load until
 * it fails or is closed, and every load method returns early while its slot is filled. load()
 * starts the chain, and showInterstitial() shows whichever slot is ready or restarts the chain.
 * SDK load callbacks and shows are reported as Bundles to the optional AdEventListener, and
 * AdManager's consent and visibility flags gate each step.
 */
package com.meltatec.adlibrary;

import android.content.Context;
import android.os.Bundle;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import unnamed.AdDebugConfig;
import unnamed.AdEventListener;

/**
 * The slot fields and loadStartTime are written both by the public methods and by the SDK listener
 * callbacks created in the load methods, so their values at any call reflect whichever load or
 * close event arrived last.
 */
public class InterstitialAdManager {

    /**
     * Passed to each SDK ad constructor, and used in the constructor to read the placement ids.
     */
    private Context context;

    /**
     * Read once in the constructor; getAdLevel compares a placement id against these and the AdMob
     * ids to name its level.
     */
    private String facebookHighPlacementId;
    private String facebookMiddlePlacementId;
    private String facebookLowPlacementId;

    private String admobHighPlacementId;
    private String admobMiddlePlacementId;
    private String admobLowPlacementId;

    /**
     * Non-null from the start of an AdMob load until that load fails or the shown ad is closed;
     * while it is set, every AdMob load method returns without starting another.
     */
    private com.google.android.gms.ads.InterstitialAd admobInterstitial;
    /**
     * The same lifetime rule applies for Facebook: the slot is set when a load starts, cleared by
     * onError or onInterstitialDismissed, and blocks every Facebook load method while set.
     */
    private InterstitialAd facebookInterstitial;

    /**
     * May stay null; each report checks it just before use, so ads still load and show without
     * one.
     */
    private AdEventListener listener;

    /**
     * Shared by all six load steps and reset at each start, so get_ad_time is the time since the
     * most recent start of any load: a start at 1000 ms and a result at 1800 ms reports 800.
     */
    private long loadStartTime;

    /**
     * Reads all six placement ids up front through StringIds; no ad request happens here, and
     * loading waits for load() or showInterstitial().
     */
    public InterstitialAdManager(Context context) {
        this.context = context;

        facebookHighPlacementId = context.getString(StringIds.facebook_interstitial_high_placement_id);
        facebookMiddlePlacementId = context.getString(StringIds.facebook_interstitial_middle_placement_id);
        facebookLowPlacementId = context.getString(StringIds.facebook_interstitial_low_placement_id);

        admobHighPlacementId = context.getString(StringIds.admob_interstitial_high_placement_id);
        admobMiddlePlacementId = context.getString(StringIds.admob_interstitial_middle_placement_id);
        admobLowPlacementId = context.getString(StringIds.admob_interstitial_low_placement_id);
    }

    /**
     * The callbacks read this field when they fire, not when the load starts, so a listener set
     * mid-load still gets that load's result; passing null stops further reports.
     */
    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    /**
     * Starts at the top of the waterfall; if the Facebook slot is already filled and visibility
     * holds, this does nothing.
     */
    public void load() {
        loadFacebookHigh();
    }

    /**
     * Returns true after handing a ready ad to its SDK, trying Facebook first and then AdMob;
     * otherwise it restarts loading and returns false, so this call shows nothing even if the new
     * load succeeds quickly.
     */
    public boolean showInterstitial(String pageName) {

        AdDebugConfig.log("显示插屏广告");

        // Checking isAdLoaded, not just non-null, matters because the slot is filled as soon as a
        // load starts.
        if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
            AdDebugConfig.log("显示facebook插屏广告");

            Bundle params = new Bundle();
            params.putString("ad_platform", "facebook");
            params.putString("ad_type", "interstitial");
            // The level comes from the loaded ad's own placement id, so an ad that loaded at the
            // middle step reports middle here even though one slot serves every level.
            params.putString("ad_level", getAdLevel(facebookInterstitial.getPlacementId()));
            params.putString("os_type", "android");
            params.putString("ad_page_name", pageName);

            if (this.listener != null) {
                listener.onAdShow(params);
            }

            // The slot is not cleared here; it stays filled until onInterstitialDismissed, so no
            // new Facebook load can start while this ad is on screen.
            facebookInterstitial.show();
            return true;
        } else if (admobInterstitial != null && admobInterstitial.isLoaded()) {
            AdDebugConfig.log("显示Admob插屏广告");

            Bundle params = new Bundle();
            params.putString("ad_platform", "admob");
            params.putString("ad_type", "interstitial");
            // AdMob identifies the ad by its ad unit id, which getAdLevel matches against the
            // AdMob ids.
            params.putString("ad_level", getAdLevel(admobInterstitial.getAdUnitId()));
            params.putString("os_type", "android");
            params.putString("ad_page_name", pageName);

            if (this.listener != null) {
                listener.onAdShow(params);
            }

            admobInterstitial.show();
            return true;
        } else {
            // Neither slot is ready, so this restarts at Facebook high; when a slot is already
            // filled by a load in flight, the early-return guard skips that step instead of
            // starting a second load.
            loadFacebookHigh();
        }
        return false;
    }

    /**
     * Second step. It returns without loading, and without moving to the next step, while consent
     * is not given, so missing consent ends the chain here.
     */
    private void loadAdmobHigh() {
        if (!AdManager.getInstance().isConsentGiven()) {
            AdDebugConfig.log("Admob初始化未完成不加载:" + admobHighPlacementId);
            return;
        }

        // Prevents a second AdMob load while one is in flight or an AdMob ad is waiting to be
        // shown.
        if (admobInterstitial != null) {
            AdDebugConfig.log("Facebook Ad存在");
            return;
        }

        AdDebugConfig.log("Admob插屏广告开始加载:" + admobHighPlacementId);

        // Any exception from creating or starting the AdMob load is caught and only logged; no
        // fail report is sent and the chain does not advance.
        try {
            admobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
            admobInterstitial.setAdUnitId(admobHighPlacementId);
            // Reset before the listener is attached, so get_ad_time for this step counts from
            // here.
            loadStartTime = System.currentTimeMillis();
            admobInterstitial.setAdListener(new AdListener() {
                // The failure is reported with level high before the slot is freed and the third
                // step runs.
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    AdDebugConfig.log("Admob Ad 加载出错");
                    super.onAdFailedToLoad(errorCode);
                    Bundle params = new Bundle();
                    if (listener != null) {
                        params.putString("ad_platform", "admob");
                        params.putString("ad_type", "interstitial");
                        params.putString("ad_level", "high");
                        params.putString("os_type", "android");
                        params.putString("status", "fail");
                        params.putLong("get_ad_time", System.currentTimeMillis() - loadStartTime);
                        listener.onAdLoad(params);
                    }

                    // The slot is cleared before moving on; loadFacebookMiddle does not check this
                    // slot, but the next AdMob step would return early if it were still set.
                    admobInterstitial = null;
                    loadFacebookMiddle();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    AdDebugConfig.log("Admob Ad 加载完成");
                    Bundle params = new Bundle();
                    if (listener != null) {
                        params.putString("ad_platform", "admob");
                        params.putString("ad_type", "interstitial");
                        params.putString("ad_level", "high");
                        params.putString("os_type", "android");
                        params.putString("status", "success");
                        params.putLong("get_ad_time", System.currentTimeMillis() - loadStartTime);
                        listener.onAdLoad(params);
                    }
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    AdDebugConfig.log("Admob Ad 关闭");
                    // Clearing on close lets the next load() or showInterstitial() start a fresh
                    // load; nothing reloads automatically here.
                    admobInterstitial = null;
                }

            });
            admobInterstitial.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            AdDebugConfig.log("加载出错");
        }
    }

    /**
     * First step. Unlike the middle and low Facebook steps, a false isVisible here skips straight
     * to AdMob high instead of ending the chain.
     */
    private void loadFacebookHigh() {
        if (!AdManager.getInstance().isVisible()) {
            AdDebugConfig.log("Facebook Ad 初始化未完成不加载:");
            loadAdmobHigh();
            return;
        }

        // A filled slot means a Facebook load is in flight or an ad is ready or showing, so
        // nothing new starts and nothing falls through to AdMob.
        if (facebookInterstitial != null) {
            AdDebugConfig.log("Facebook Ad存在");
            return;
        }

        AdDebugConfig.log("facebook插屏广告开始加载+" + facebookHighPlacementId);

        facebookInterstitial = new InterstitialAd(context, facebookHighPlacementId);
        loadStartTime = System.currentTimeMillis();
        facebookInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                AdDebugConfig.log("Facebook Ad显示");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                facebookInterstitial = null;
                AdDebugConfig.log("Facebook Ad关闭");
            }

            // Reporting happens before the slot is cleared and the next step starts, so the
            // listener receives this failure before any report from AdMob high.
            @Override
            public void onError(Ad ad, AdError adError) {
                AdDebugConfig.log("Facebook Ad加载出错");

                Bundle params = new Bundle();
                if (listener != null) {
                    params.putString("ad_platform", "facebook");
                    params.putString("ad_type", "interstitial");
                    params.putString("ad_level", "high");
                    params.putString("os_type", "android");
                    params.putString("status", "fail");
                    params.putLong("get_ad_time", System.currentTimeMillis() - loadStartTime);
                    listener.onAdLoad(params);
                }

                facebookInterstitial = null;
                loadAdmobHigh();
            }

            // Success only reports; the ad waits in the slot until showInterstitial() shows it,
            // and no further steps run.
            @Override
            public void onAdLoaded(Ad ad) {
                AdDebugConfig.log("Facebook Ad加载完成");
                Bundle params = new Bundle();
                if (listener != null) {
                    params.putString("ad_platform", "facebook");
                    params.putString("ad_type", "interstitial");
                    params.putString("ad_level", "high");
                    params.putString("os_type", "android");
                    params.putString("status", "success");
                    params.putLong("get_ad_time", System.currentTimeMillis() - loadStartTime);
                    listener.onAdLoad(params);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                AdDebugConfig.log("Facebook Ad点击");

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                AdDebugConfig.log("Facebook Ad onLoggingImpression");
            }
        });
        facebookInterstitial.loadAd();
    }

    /**
     * Last step: a failure here reports and clears the slot but calls nothing further, so the
     * waterfall stops until the next load() or showInterstitial().
     */
    private void loadAdmobLow() {


        if (!AdManager.getInstance().isConsentGiven()) {
            AdDebugConfig.log("Admob初始化未完成不加载:" + admobLowPlacementId);
            return;
        }

        if (admobInterstitial != null) {
            AdDebugConfig.log("Facebook Ad存在");
            return;
        }

        AdDebugConfig.log("Admob插屏广告开始加载:" + admobLowPlacementId);

        try {
            admobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
            admobInterstitial.setAdUnitId(admobLowPlacementId);
            loadStartTime = System.currentTimeMillis();
            admobInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    AdDebugConfig.log("Admob Ad 加载出错");

                    Bundle params = new Bundle();
                    if (listener != null) {
                        params.putString("ad_platform", "admob");
                        params.putString("ad_type", "interstitial");
                        params.putString("ad_level", "low");
                        params.putString("os_type", "android");
                        params.putString("status", "fail");
                        params.putLong("get_ad_time", System.currentTimeMillis() - loadStartTime);
                        listener.onAdLoad(params);
                    }

                    admobInterstitial = null;
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    AdDebugConfig.log("Admob Ad 加载完成");

                    Bundle params = new Bundle();
                    if (listener != null) {
                        params.putString("ad_platform", "admob");
                        params.putString("ad_type", "interstitial");
                        params.putString("ad_level", "low");
                        params.putString("os_type", "android");
                        params.putString("status", "success");
                        params.putLong("get_ad_time", System.currentTimeMillis() - loadStartTime);
                        listener.onAdLoad(params);
                    }
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    AdDebugConfig.log("Admob Ad 关闭");
                    admobInterstitial = null;
                }

            });
            admobInterstitial.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            AdDebugConfig.log("加载出错");
        }

    }

    /**
     * Fifth step, reached only from AdMob middle's failure; a false isVisible returns without
     * trying AdMob low.
     */
    private void loadFacebookLow() {
        if (!AdManager.getInstance().isVisible()) {
            AdDebugConfig.log("Facebook Ad初始化未完成不加载:");
            return;
        }

        if (facebookInterstitial != null) {
            AdDebugConfig.log("Facebook Ad存在");
            return;
        }

        AdDebugConfig.log("facebook插屏广告开始加载+" + facebookLowPlacementId);

        facebookInterstitial = new InterstitialAd(context, facebookLowPlacementId);
        loadStartTime = System.currentTimeMillis();
        facebookInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                AdDebugConfig.log("Facebook Ad 显示");

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                facebookInterstitial = null;
                AdDebugConfig.log("Facebook Ad 关闭");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                AdDebugConfig.log("Facebook Ad 加载出错");

                Bundle params = new Bundle();
                if (listener != null) {
                    params.putString("ad_platform", "facebook");
                    params.putString("ad_type", "interstitial");
                    params.putString("ad_level", "low");
                    params.putString("os_type", "android");
                    params.putString("status", "fail");
                    params.putLong("get_ad_time", System.currentTimeMillis() - loadStartTime);
                    listener.onAdLoad(params);
                }

                facebookInterstitial = null;
                // Falls to the last step, AdMob low.
                loadAdmobLow();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                AdDebugConfig.log("Facebook Ad 加载完成");
                Bundle params = new Bundle();
                if (listener != null) {
                    params.putString("ad_platform", "facebook");
                    params.putString("ad_type", "interstitial");
                    params.putString("ad_level", "low");
                    params.putString("os_type", "android");
                    params.putString("status", "success");
                    params.putLong("get_ad_time", System.currentTimeMillis() - loadStartTime);
                    listener.onAdLoad(params);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                AdDebugConfig.log("Facebook Ad 点击");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                AdDebugConfig.log("Facebook Ad onLoggingImpression");
            }
        });
        facebookInterstitial.loadAd();
    }

    /**
     * Fourth step, reached from Facebook middle's failure; consent not given ends the chain here.
     */
    private void loadAdmobMiddle() {

        if (!AdManager.getInstance().isConsentGiven()) {
            AdDebugConfig.log("Admob初始化未完成不加载:" + admobMiddlePlacementId);
            return;
        }

        if (admobInterstitial != null) {
            AdDebugConfig.log("Facebook Ad存在");
            return;
        }

        AdDebugConfig.log("Admob插屏广告开始加载:" + admobMiddlePlacementId);

        try {
            admobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
            admobInterstitial.setAdUnitId(admobMiddlePlacementId);
            loadStartTime = System.currentTimeMillis();
            admobInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    AdDebugConfig.log("Admob Ad 加载失败");

                    Bundle params = new Bundle();
                    if (listener != null) {
                        params.putString("ad_platform", "admob");
                        params.putString("ad_type", "interstitial");
                        params.putString("ad_level", "middle");
                        params.putString("os_type", "android");
                        params.putString("status", "fail");
                        params.putLong("get_ad_time", System.currentTimeMillis() - loadStartTime);
                        listener.onAdLoad(params);
                    }

                    admobInterstitial = null;
                    // On failure the chain moves to Facebook low, after level middle has been
                    // reported.
                    loadFacebookLow();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    AdDebugConfig.log("Admob Ad 加载完成");

                    Bundle params = new Bundle();
                    if (listener != null) {
                        params.putString("ad_platform", "admob");
                        params.putString("ad_type", "interstitial");
                        params.putString("ad_level", "middle");
                        params.putString("os_type", "android");
                        params.putString("status", "success");
                        params.putLong("get_ad_time", System.currentTimeMillis() - loadStartTime);
                        listener.onAdLoad(params);
                    }

                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    admobInterstitial = null;
                    AdDebugConfig.log("Admob Ad 关闭");
                }

            });
            admobInterstitial.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            AdDebugConfig.log("加载出错");
        }
    }

    /**
     * Third step, reached from AdMob high's failure; a false isVisible ends the chain here rather
     * than skipping to AdMob middle.
     */
    private void loadFacebookMiddle() {
        if (!AdManager.getInstance().isVisible()) {
            AdDebugConfig.log("Facebook Ad初始化未完成不加载:");
            return;
        }

        if (facebookInterstitial != null) {
            AdDebugConfig.log("Facebook Ad存在");
            return;
        }

        AdDebugConfig.log("facebook插屏广告开始加载+" + facebookMiddlePlacementId);

        facebookInterstitial = new InterstitialAd(context, facebookMiddlePlacementId);
        loadStartTime = System.currentTimeMillis();
        facebookInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                AdDebugConfig.log("Facebook Ad 显示");

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                //插屏广告关闭回调
                facebookInterstitial = null;
                AdDebugConfig.log("Facebook Ad 关闭");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                AdDebugConfig.log("Facebook Ad 出错");

                Bundle params = new Bundle();
                if (listener != null) {
                    params.putString("ad_platform", "facebook");
                    params.putString("ad_type", "interstitial");
                    params.putString("ad_level", "middle");
                    params.putString("os_type", "android");
                    params.putString("status", "fail");
                    params.putLong("get_ad_time", System.currentTimeMillis() - loadStartTime);
                    listener.onAdLoad(params);
                }

                facebookInterstitial = null;
                // Falls to the fourth step, AdMob middle.
                loadAdmobMiddle();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                AdDebugConfig.log("Facebook Ad 加载完成");

                // 插屏广告加载完成，这时可以调用show方法，来显示插屏广告
                Bundle params = new Bundle();
                if (listener != null) {
                    params.putString("ad_platform", "facebook");
                    params.putString("ad_type", "interstitial");
                    params.putString("ad_level", "middle");
                    params.putString("os_type", "android");
                    params.putString("status", "success");
                    params.putLong("get_ad_time", System.currentTimeMillis() - loadStartTime);
                    listener.onAdLoad(params);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // 插屏广告点击
                AdDebugConfig.log("Facebook Ad 点击");

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // 插屏广告展示的时候调用
                AdDebugConfig.log("Facebook Ad onLoggingImpression");
            }
        });
        facebookInterstitial.loadAd();
    }

    /**
     * Maps a placement or ad unit id back to high, middle or low by equality with the six ids read
     * in the constructor, or returns an empty string when none match; placementId must not be
     * null, since equals is called on it.
     */
    private String getAdLevel(String placementId) {
        // High is checked first, then middle, then low, so if two levels share one id string the
        // higher level wins: an id equal to both the middle and low resources returns middle.
        if (placementId.equals(facebookHighPlacementId) || placementId.equals(admobHighPlacementId)) {
            return "high";
        }
        if (placementId.equals(facebookMiddlePlacementId) || placementId.equals(admobMiddlePlacementId)) {
            return "middle";
        }
        if (placementId.equals(facebookLowPlacementId) || placementId.equals(admobLowPlacementId)) {
            return "low";
        } else
            return "";
    }

}
