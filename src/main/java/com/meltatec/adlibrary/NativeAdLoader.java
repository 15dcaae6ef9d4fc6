/*
 * Keeps a pool of native ads loaded from Facebook Audience Network and Google AdMob, and tracks
 * each ad as it is handed out and then shown. loadAds starts a chain of six loaders. Each loader
 * that fails, or whose batch holds only duplicates, starts the next loader in the chain; a batch
 * with at least one new ad ends the chain. Ads live in three lists: availableAds, then pendingAds
 * once getNextAd returns them, then displayedAds once markAdDisplayed is called. Two per-platform
 * loading flags stop a second request on a platform while one is in flight. Two id sets drop
 * duplicate ads across batches. Load results and displays are reported to the optional adListener
 * as Bundles.
 */
package com.meltatec.adlibrary;

import android.content.Context;
import android.os.Bundle;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

import unnamed.AdData2;
import unnamed.AdDebugConfig;
import unnamed.AdEventListener;

public class NativeAdLoader {
    /**
     * Ads loaded but not yet handed out. Batches are appended at the tail and getNextAd polls from
     * the head, so ads go out in the order they were loaded.
     */
    private LinkedList<AdData2> availableAds = new LinkedList<>();
    /**
     * Ads returned by getNextAd but not yet passed to markAdDisplayed. They go back into
     * availableAds when there are more than 8 of them, or when the available pool runs dry.
     */
    private LinkedList<AdData2> pendingAds = new LinkedList<>();
    /**
     * Ads that markAdDisplayed has moved out of the other two lists. Nothing here removes from
     * this list; its size is only logged.
     */
    private LinkedList<AdData2> displayedAds = new LinkedList<>();
    /**
     * Every ad any loader has kept. No code after the constructor removes from it, so its size
     * counts all ads accepted since this object was created.
     */
    private LinkedList<AdData2> allLoadedAds = new LinkedList<>();
    /**
     * Set when a Facebook request starts and cleared when that request's result is handled. While
     * it is set, the three Facebook loaders return at once without requesting.
     */
    private boolean facebookLoading = false;
    /**
     * Same guard as facebookLoading, but for the three AdMob loaders, which share this one flag
     * and the single admobAdLoader field.
     */
    private boolean admobLoading = false;
    private AdEventListener adListener;
    /**
     * Set by the three AdMob load methods, while facebookRequestStartTime is set by the three
     * Facebook ones, so each get_ad_time is measured from the last request on its own platform.
     */
    private long requestStartTime;
    private long facebookRequestStartTime;
    /**
     * Ids of Facebook ads already accepted. An incoming ad whose id is in this set is dropped. The
     * set is never cleared, so an ad is accepted at most once for the life of this object.
     */
    private Set<String> facebookAdIds = new HashSet<>();
    /**
     * Keyed by the ad headline, not an id. If two different AdMob ads share a headline, only the
     * first is kept.
     */
    private Set<String> admobAdIds = new HashSet<>();
    private Context context;
    /**
     * Replaced by each Facebook request. The callbacks read this field rather than a captured
     * local, so they see whichever manager was created last.
     */
    private NativeAdsManager facebookAdsManager;
    /**
     * Replaced by each AdMob request. The listeners call isLoading on this field to decide whether
     * the batch is complete.
     */
    private com.google.android.gms.ads.AdLoader admobAdLoader;
    /**
     * The six placement ids are read once from string resources in the constructor and select the
     * high, middle and low placements on each platform.
     */
    private String facebookHighPlacementId;
    private String facebookMiddlePlacementId;
    private String facebookLowPlacementId;
    private String admobHighPlacementId;
    private String admobMiddlePlacementId;
    private String admobLowPlacementId;

    /**
     * Logs the size of each of the four lists. It runs after every batch that adds ads.
     */
    private void logStats() {
        AdDebugConfig.log("未使用广告数量:" + availableAds.size());
        AdDebugConfig.log("已使用未显示的广告数量:" + pendingAds.size());
        AdDebugConfig.log("已显示广告数量:" + displayedAds.size());
        AdDebugConfig.log("全部加载广告数量:" + allLoadedAds.size());
        allLoadedAds.size();
        System.currentTimeMillis();
    }

    /**
     * Only reads the placement ids; no request is made here. Loading starts with loadAds, or with
     * getNextAd once the pool has five or fewer ads.
     */
    public NativeAdLoader(Context context) {
        this.context = context;
        facebookHighPlacementId = context.getString(R.string.facebook_native_high_placement_id);
        facebookMiddlePlacementId = context.getString(R.string.facebook_native_middle_placement_id);
        facebookLowPlacementId = context.getString(R.string.facebook_native_low_placement_id);
        admobHighPlacementId = context.getString(R.string.admob_native_high_placement_id);
        admobMiddlePlacementId = context.getString(R.string.admob_native_middle_placement_id);
        admobLowPlacementId = context.getString(R.string.admob_native_low_placement_id);
        allLoadedAds.clear();
        availableAds.clear();
        pendingAds.clear();
    }

    /**
     * Second loader in the chain. It asks AdMob for up to five ads, which arrive one per callback
     * and are gathered into a batch local to this request. The batch is appended to the pools when
     * the loader stops loading. An empty batch or a failure moves on to Facebook Middle.
     */
    private void loadAdmobHigh() {
        if (admobLoading) {
            AdDebugConfig.log("AdMob High正在加载广告中");
            return;
        }
        admobLoading = true;
        // A new list per request, captured by the listener, so ads from two separate requests
        // never share a batch.
        final LinkedList<AdData2> admobHighAds = new LinkedList<>();
        requestStartTime = System.currentTimeMillis();
        com.google.android.gms.ads.AdLoader.Builder builder = new com.google.android.gms.ads.AdLoader.Builder(context, admobHighPlacementId);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                // Duplicate check by headline. Example: if three of five returned ads repeat
                // earlier headlines, the batch ends with two ads.
                if (admobAdIds.contains(ad.getHeadline())) {
                    AdDebugConfig.log("admob high 重复广告");
                } else {
                    AdData2 availableAdData = new AdData2(ad);
                    availableAdData.setLevel("high");
                    availableAdData.setPlatform("admob");
                    availableAdData.setAdType("native");
                    availableAdData.setOsType("android");
                    admobHighAds.add(availableAdData);
                    admobAdIds.add(ad.getHeadline());
                }
                // This listener may run once per ad. The batch is reported and the flag cleared
                // only on a call where admobAdLoader.isLoading() returns false; calls before that only
                // collect.
                if (admobAdLoader.isLoading()) {
                    AdDebugConfig.log("admob high原生广告正在加载");
                } else {
                    Bundle bundle = new Bundle();
                    if (adListener != null) {
                        bundle.putString("ad_platform", "admob");
                        bundle.putString("ad_type", "native");
                        bundle.putString("ad_level", "high");
                        bundle.putString("os_type", "android");
                        bundle.putString("status", "success");
                        bundle.putLong("get_ad_time", System.currentTimeMillis() - requestStartTime);
                        adListener.onAdRequestResult(bundle);
                    }
                    AdDebugConfig.log("admob high原生广告加载成功");
                    // Only a batch with at least one new ad ends the chain here. If all five were
                    // duplicates, the batch is empty and the next loader is tried as though the
                    // request had failed.
                    if (admobHighAds.size() > 0) {
                        availableAds.addAll(admobHighAds);
                        allLoadedAds.addAll(admobHighAds);
                        logStats();
                        admobLoading = false;
                    } else {
                        // The flag is cleared before moving on. When the chain later reaches
                        // loadAdmobMiddle, its admobLoading check must not return early.
                        admobLoading = false;
                        loadFacebookMiddle();
                    }
                }
            }
        });
        // Receives AdMob load failures. The get_ad_time reported here is measured from the same
        // requestStartTime as the success path.
        com.google.android.gms.ads.AdListener adAdListener = new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Same gate as the success path: failures are acted on only when admobAdLoader.isLoading()
                // returns false.
                if (!admobAdLoader.isLoading()) {
                    AdDebugConfig.log("admob low原生广告加载失败:" + errorCode);
                    Bundle bundle = new Bundle();
                    if (adListener != null) {
                        bundle.putString("ad_platform", "admob");
                        bundle.putString("ad_type", "native");
                        bundle.putString("ad_level", "high");
                        bundle.putString("os_type", "android");
                        bundle.putString("status", "fail");
                        bundle.putLong("get_ad_time", System.currentTimeMillis() - requestStartTime);
                        adListener.onAdRequestResult(bundle);
                    }
                    // Cleared before loadFacebookMiddle for the same reason as on the success
                    // path: the chain may come back to AdMob Middle.
                    admobLoading = false;
                    loadFacebookMiddle();
                }
            }
        };
        builder.withAdListener(adAdListener);
        com.google.android.gms.ads.formats.NativeAdOptions adOptions = new com.google.android.gms.ads.formats.NativeAdOptions.Builder().build();
        builder.withNativeAdOptions(adOptions);
        admobAdLoader = builder.build();
        // One request for up to five ads. Results come back through the two listeners set on the
        // builder above.
        admobAdLoader.loadAds(new com.google.android.gms.ads.AdRequest.Builder().build(), 5);
        AdDebugConfig.log("adMob原生广告初始化：" + admobHighPlacementId);
    }

    /**
     * First loader in the chain, started by loadAds. It asks a new NativeAdsManager for five ads
     * on the high placement. On an error, or when every returned ad is a duplicate, it falls back
     * to loadAdmobHigh.
     */
    private void loadFacebookHigh() {
        if (facebookLoading) {
            AdDebugConfig.log("Facebook High正在加载广告中,不加载");
            return;
        }
        facebookLoading = true;
        facebookAdsManager = new NativeAdsManager(context, facebookHighPlacementId, 5);
        // Set after the manager is built, so get_ad_time measures only the request, not the
        // manager's construction.
        facebookRequestStartTime = System.currentTimeMillis();
        NativeAdsManager.Listener adsManagerListener = new NativeAdsManager.Listener() {
            @Override
            public void onAdError(AdError adError) {
                AdDebugConfig.log("facebook High原生广告加载失败:" + adError.getErrorMessage());
                Bundle bundle = new Bundle();
                if (adListener != null) {
                    bundle.putString("ad_platform", "facebook");
                    bundle.putString("ad_type", "native");
                    bundle.putString("ad_level", "high");
                    bundle.putString("os_type", "android");
                    bundle.putString("status", "fail");
                    bundle.putLong("get_ad_time", System.currentTimeMillis() - facebookRequestStartTime);
                    adListener.onAdRequestResult(bundle);
                }
                // Cleared before loadAdmobHigh. If that loader falls through to
                // loadFacebookMiddle, the Facebook flag must already be free.
                facebookLoading = false;
                loadAdmobHigh();
            }

            @Override
            public void onAdsLoaded() {
                AdDebugConfig.log("facebook High原生广告加载成功");
                // The result is reported and ads are collected only when the manager says it is
                // loaded.
                if (facebookAdsManager.isLoaded()) {
                    Bundle bundle = new Bundle();
                    if (adListener != null) {
                        bundle.putString("ad_platform", "facebook");
                        bundle.putString("ad_type", "native");
                        bundle.putString("ad_level", "high");
                        bundle.putString("os_type", "android");
                        bundle.putString("status", "success");
                        bundle.putLong("get_ad_time", System.currentTimeMillis() - facebookRequestStartTime);
                        adListener.onAdRequestResult(bundle);
                    }
                    LinkedList<AdData2> facebookHighAds = new LinkedList<>();
                    // Takes exactly five ads, the count the manager was created with. Each one is
                    // checked against facebookAdIds by getId.
                    for (int i = 0; i < 5; i++) {
                        NativeAd nativeAd = facebookAdsManager.nextNativeAd();
                        AdDebugConfig.log("广告id:" + nativeAd.getId());
                        if (facebookAdIds.contains(nativeAd.getId())) {
                            AdDebugConfig.log("重复广告，不可用");
                        } else {
                            AdDebugConfig.log("可用广告");
                            AdData2 availableAdData = new AdData2(nativeAd);
                            availableAdData.setLevel("high");
                            availableAdData.setPlatform("facebook");
                            availableAdData.setAdType("native");
                            availableAdData.setOsType("android");
                            facebookHighAds.add(availableAdData);
                            facebookAdIds.add(nativeAd.getId());
                        }
                    }
                    // Example: if two of the five ids were seen before, three ads are appended and
                    // the chain stops. If all five were seen, nothing is added and AdMob High is
                    // tried.
                    if (facebookHighAds.size() > 0) {
                        AdDebugConfig.log("当前加载可用广告数量：" + facebookHighAds.size());
                        availableAds.addAll(facebookHighAds);
                        allLoadedAds.addAll(facebookHighAds);
                        logStats();
                        facebookLoading = false;
                    } else {
                        AdDebugConfig.log("当前加载可用广告数量为0，加载AdMob High");
                        facebookLoading = false;
                        loadAdmobHigh();
                    }
                }
            }
        };
        facebookAdsManager.setListener(adsManagerListener);
        facebookAdsManager.loadAds();
        AdDebugConfig.log("facebook High原生广告加载：" + facebookHighPlacementId);
    }

    /**
     * Last loader in the chain. It works like loadAdmobHigh, except that an empty batch or a
     * failure only clears the flag and logs, so no further request follows.
     */
    private void loadAdmobLow() {
        if (admobLoading) {
            AdDebugConfig.log("AdMob Low正在加载广告中");
            return;
        }
        admobLoading = true;
        final LinkedList<AdData2> admobLowAds = new LinkedList<>();
        requestStartTime = System.currentTimeMillis();
        com.google.android.gms.ads.AdLoader.Builder builder = new com.google.android.gms.ads.AdLoader.Builder(context, admobLowPlacementId);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                if (admobAdIds.contains(ad.getHeadline())) {
                    AdDebugConfig.log("admob low 重复广告");
                } else {
                    AdData2 availableAdData = new AdData2(ad);
                    availableAdData.setLevel("low");
                    availableAdData.setPlatform("admob");
                    availableAdData.setAdType("native");
                    availableAdData.setOsType("android");
                    admobLowAds.add(availableAdData);
                    admobAdIds.add(ad.getHeadline());
                }
                if (admobAdLoader.isLoading()) {
                    AdDebugConfig.log("admob low原生广告正在加载");
                } else {
                    Bundle bundle = new Bundle();
                    if (adListener != null) {
                        bundle.putString("ad_platform", "admob");
                        bundle.putString("ad_type", "native");
                        bundle.putString("ad_level", "low");
                        bundle.putString("os_type", "android");
                        bundle.putString("status", "success");
                        bundle.putLong("get_ad_time", System.currentTimeMillis() - requestStartTime);
                        adListener.onAdRequestResult(bundle);
                    }
                    AdDebugConfig.log("admob low原生广告加载成功");
                    if (admobLowAds.size() > 0) {
                        availableAds.addAll(admobLowAds);
                        allLoadedAds.addAll(admobLowAds);
                        logStats();
                        admobLoading = false;
                    } else {
                        admobLoading = false;
                        AdDebugConfig.log("admob low原生广告加载失败");
                    }
                }
            }
        });
        com.google.android.gms.ads.AdListener adAdListener = new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Failures are acted on only when admobAdLoader.isLoading() returns false. The flag is
                // cleared but nothing else is requested.
                if (!admobAdLoader.isLoading()) {
                    Bundle bundle = new Bundle();
                    if (adListener != null) {
                        bundle.putString("ad_platform", "admob");
                        bundle.putString("ad_type", "native");
                        bundle.putString("ad_level", "low");
                        bundle.putString("os_type", "android");
                        bundle.putString("status", "fail");
                        bundle.putLong("get_ad_time", System.currentTimeMillis() - requestStartTime);
                        adListener.onAdRequestResult(bundle);
                    }
                    AdDebugConfig.log("admob low原生广告加载失败");
                    admobLoading = false;
                }
            }
        };
        builder.withAdListener(adAdListener);
        com.google.android.gms.ads.formats.NativeAdOptions adOptions = new com.google.android.gms.ads.formats.NativeAdOptions.Builder().build();
        builder.withNativeAdOptions(adOptions);
        admobAdLoader = builder.build();
        admobAdLoader.loadAds(new com.google.android.gms.ads.AdRequest.Builder().build(), 5);
        AdDebugConfig.log("adMob low 原生广告初始化：" + admobLowPlacementId);
    }

    /**
     * Fifth loader in the chain. It is reached from AdMob Middle and falls back to loadAdmobLow on
     * an error or an all-duplicate batch.
     */
    private void loadFacebookLow() {
        if (facebookLoading) {
            AdDebugConfig.log("Facebook Low正在加载广告中");
            return;
        }
        facebookLoading = true;
        facebookAdsManager = new NativeAdsManager(context, facebookLowPlacementId, 5);
        facebookRequestStartTime = System.currentTimeMillis();
        NativeAdsManager.Listener adsManagerListener = new NativeAdsManager.Listener() {
            @Override
            public void onAdError(AdError adError) {
                AdDebugConfig.log("facebook Low原生广告加载失败:" + adError.getErrorMessage());
                Bundle bundle = new Bundle();
                if (adListener != null) {
                    bundle.putString("ad_platform", "facebook");
                    bundle.putString("ad_type", "native");
                    bundle.putString("ad_level", "low");
                    bundle.putString("os_type", "android");
                    bundle.putString("status", "fail");
                    bundle.putLong("get_ad_time", System.currentTimeMillis() - facebookRequestStartTime);
                    adListener.onAdRequestResult(bundle);
                }
                // Cleared before loadAdmobLow, keeping the order the other Facebook loaders use
                // when handing over to AdMob.
                facebookLoading = false;
                loadAdmobLow();
            }

            @Override
            public void onAdsLoaded() {
                AdDebugConfig.log("facebook Low原生广告加载成功");
                if (facebookAdsManager.isLoaded()) {
                    Bundle bundle = new Bundle();
                    if (adListener != null) {
                        bundle.putString("ad_platform", "facebook");
                        bundle.putString("ad_type", "native");
                        bundle.putString("ad_level", "low");
                        bundle.putString("os_type", "android");
                        bundle.putString("status", "success");
                        bundle.putLong("get_ad_time", System.currentTimeMillis() - facebookRequestStartTime);
                        adListener.onAdRequestResult(bundle);
                    }
                    LinkedList<AdData2> facebookLowAds = new LinkedList<>();
                    for (int i = 0; i < 5; i++) {
                        NativeAd nativeAd = facebookAdsManager.nextNativeAd();
                        AdDebugConfig.log("广告id:" + nativeAd.getId());
                        if (facebookAdIds.contains(nativeAd.getId())) {
                            AdDebugConfig.log("重复广告，不可用");
                        } else {
                            AdDebugConfig.log("可用广告");
                            AdData2 availableAdData = new AdData2(nativeAd);
                            availableAdData.setLevel("low");
                            availableAdData.setPlatform("facebook");
                            availableAdData.setAdType("native");
                            availableAdData.setOsType("android");
                            facebookLowAds.add(availableAdData);
                            facebookAdIds.add(nativeAd.getId());
                        }
                    }
                    if (facebookLowAds.size() > 0) {
                        AdDebugConfig.log("当前加载可用广告数量：" + facebookLowAds.size());
                        availableAds.addAll(facebookLowAds);
                        allLoadedAds.addAll(facebookLowAds);
                        logStats();
                        facebookLoading = false;
                    } else {
                        AdDebugConfig.log("当前加载可用广告数量为0，加载AdMob Low");
                        facebookLoading = false;
                        // An all-duplicate batch is treated like an error: the AdMob loader for
                        // the same level is tried next.
                        loadAdmobLow();
                    }
                }
            }
        };
        facebookAdsManager.setListener(adsManagerListener);
        facebookAdsManager.loadAds();
        AdDebugConfig.log("facebook Low原生广告加载：" + facebookLowPlacementId);
    }

    /**
     * Fourth loader in the chain. It is reached from Facebook Middle, gathers AdMob ads one
     * callback at a time like loadAdmobHigh, and falls back to loadFacebookLow.
     */
    private void loadAdmobMiddle() {
        if (admobLoading) {
            AdDebugConfig.log("AdMob Middle正在加载广告中");
            return;
        }
        admobLoading = true;
        final LinkedList<AdData2> adMobMiddleAds = new LinkedList<>();
        requestStartTime = System.currentTimeMillis();
        com.google.android.gms.ads.AdLoader.Builder builder = new com.google.android.gms.ads.AdLoader.Builder(context, admobMiddlePlacementId);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                if (admobAdIds.contains(ad.getHeadline())) {
                    AdDebugConfig.log("admob middle 重复广告");
                } else {
                    AdData2 availableAdData = new AdData2(ad);
                    availableAdData.setLevel("middle");
                    availableAdData.setPlatform("admob");
                    availableAdData.setAdType("native");
                    availableAdData.setOsType("android");
                    adMobMiddleAds.add(availableAdData);
                    admobAdIds.add(ad.getHeadline());
                }
                // Results are reported and the flag cleared only on a call where admobAdLoader.isLoading()
                // returns false.
                if (admobAdLoader.isLoading()) {
                    AdDebugConfig.log("admob middle 原生广告正在加载");
                } else {
                    Bundle bundle = new Bundle();
                    if (adListener != null) {
                        bundle.putString("ad_platform", "admob");
                        bundle.putString("ad_type", "native");
                        bundle.putString("ad_level", "middle");
                        bundle.putString("os_type", "android");
                        bundle.putString("status", "success");
                        bundle.putLong("get_ad_time", System.currentTimeMillis() - requestStartTime);
                        adListener.onAdRequestResult(bundle);
                    }
                    AdDebugConfig.log("admob middle 原生广告加载成功");
                    if (adMobMiddleAds.size() > 0) {
                        availableAds.addAll(adMobMiddleAds);
                        allLoadedAds.addAll(adMobMiddleAds);
                        logStats();
                        admobLoading = false;
                    } else {
                        // The flag is cleared before loadFacebookLow. That loader may hand over to
                        // loadAdmobLow, which checks the same flag.
                        admobLoading = false;
                        loadFacebookLow();
                    }
                }
            }
        });
        com.google.android.gms.ads.AdListener adAdListener = new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // As in the other AdMob loaders, a failure is acted on only once the loader has
                // stopped loading. Only then does it report fail and move to Facebook Low.
                if (!admobAdLoader.isLoading()) {
                    Bundle bundle = new Bundle();
                    if (adListener != null) {
                        bundle.putString("ad_platform", "admob");
                        bundle.putString("ad_type", "native");
                        bundle.putString("ad_level", "middle");
                        bundle.putString("os_type", "android");
                        bundle.putString("status", "fail");
                        bundle.putLong("get_ad_time", System.currentTimeMillis() - requestStartTime);
                        adListener.onAdRequestResult(bundle);
                    }
                    AdDebugConfig.log("admob middle原生广告加载失败");
                    admobLoading = false;
                    loadFacebookLow();
                }
            }
        };
        builder.withAdListener(adAdListener);
        com.google.android.gms.ads.formats.NativeAdOptions adOptions = new com.google.android.gms.ads.formats.NativeAdOptions.Builder().build();
        builder.withNativeAdOptions(adOptions);
        admobAdLoader = builder.build();
        admobAdLoader.loadAds(new com.google.android.gms.ads.AdRequest.Builder().build(), 5);
        AdDebugConfig.log("adMob middle原生广告初始化：" + admobMiddlePlacementId);
    }

    /**
     * Third loader in the chain. It is reached from AdMob High and falls back to loadAdmobMiddle
     * on an error or an all-duplicate batch.
     */
    private void loadFacebookMiddle() {
        if (facebookLoading) {
            AdDebugConfig.log("Facebook Middle正在加载广告中");
            return;
        }
        facebookLoading = true;
        facebookAdsManager = new NativeAdsManager(context, facebookMiddlePlacementId, 5);
        facebookRequestStartTime = System.currentTimeMillis();
        NativeAdsManager.Listener adsManagerListener = new NativeAdsManager.Listener() {
            @Override
            public void onAdError(AdError adError) {
                AdDebugConfig.log("facebook Middle原生广告加载失败:" + adError.getErrorMessage());
                Bundle bundle = new Bundle();
                if (adListener != null) {
                    bundle.putString("ad_platform", "facebook");
                    bundle.putString("ad_type", "native");
                    bundle.putString("ad_level", "middle");
                    bundle.putString("os_type", "android");
                    bundle.putString("status", "fail");
                    bundle.putLong("get_ad_time", System.currentTimeMillis() - facebookRequestStartTime);
                    adListener.onAdRequestResult(bundle);
                }
                // Cleared before loadAdmobMiddle. That loader may hand over to loadFacebookLow,
                // which checks the Facebook flag.
                facebookLoading = false;
                loadAdmobMiddle();
            }

            @Override
            public void onAdsLoaded() {
                AdDebugConfig.log("facebook Middle原生广告加载成功");
                if (facebookAdsManager.isLoaded()) {
                    Bundle bundle = new Bundle();
                    if (adListener != null) {
                        bundle.putString("ad_platform", "facebook");
                        bundle.putString("ad_type", "native");
                        bundle.putString("ad_level", "middle");
                        bundle.putString("os_type", "android");
                        bundle.putString("status", "success");
                        bundle.putLong("get_ad_time", System.currentTimeMillis() - facebookRequestStartTime);
                        adListener.onAdRequestResult(bundle);
                    }
                    LinkedList<AdData2> facebookMiddleAds = new LinkedList<>();
                    for (int i = 0; i < 5; i++) {
                        // The same five-ad, id-checked pass as the other Facebook loaders, tagging
                        // each new ad with the middle level.
                        NativeAd nativeAd = facebookAdsManager.nextNativeAd();
                        AdDebugConfig.log("广告id:" + nativeAd.getId());
                        if (facebookAdIds.contains(nativeAd.getId())) {
                            AdDebugConfig.log("重复广告，不可用");
                        } else {
                            AdDebugConfig.log("可用广告");
                            AdData2 availableAdData = new AdData2(nativeAd);
                            availableAdData.setLevel("middle");
                            availableAdData.setPlatform("facebook");
                            availableAdData.setAdType("native");
                            availableAdData.setOsType("android");
                            facebookMiddleAds.add(availableAdData);
                            facebookAdIds.add(nativeAd.getId());
                        }
                    }
                    if (facebookMiddleAds.size() > 0) {
                        AdDebugConfig.log("当前加载可用广告数量：" + facebookMiddleAds.size());
                        availableAds.addAll(facebookMiddleAds);
                        allLoadedAds.addAll(facebookMiddleAds);
                        logStats();
                        facebookLoading = false;
                    } else {
                        AdDebugConfig.log("当前加载可用广告数量为0，加载AdMob Middle");
                        facebookLoading = false;
                        loadAdmobMiddle();
                    }
                }
            }
        };
        facebookAdsManager.setListener(adsManagerListener);
        facebookAdsManager.loadAds();
        AdDebugConfig.log("facebook Middle原生广告加载：" + facebookMiddlePlacementId);
    }

    // Fallback order on failure: Facebook High, AdMob High, Facebook Middle, AdMob Middle, Facebook Low, AdMob Low.
    public void loadAds() {
        AdDebugConfig.log("广告加载");
        // If a Facebook request is already in flight, loadFacebookHigh returns early and this call
        // requests nothing, not even from AdMob.
        loadFacebookHigh();
    }

    /**
     * Returns the live availableAds list, not a copy, so a caller that changes it changes the
     * pool. Example: with 9 pending ads, all 9 are appended here and pendingAds is emptied; with
     * 8, nothing moves.
     */
    public LinkedList<AdData2> getAvailableAds() {
        // Too many handed-out but not displayed ads: put them back into the pool.
        if (pendingAds.size() > 8) {
            availableAds.addAll(pendingAds);
            pendingAds.clear();
        }
        return availableAds;
    }

    /**
     * Hands out the oldest available ad and moves it to pendingAds. Returns null when the pool is
     * empty, so callers must handle null.
     */
    public AdData2 getNextAd() {
        LinkedList<AdData2> availableAds = getAvailableAds();
        // The size is checked before the poll, so with exactly 5 available a load is started and 4
        // remain after this call. New ads arrive later through the SDK callbacks, not before this
        // method returns.
        if (availableAds.size() <= 5) {
            loadAds();
        }
        // poll removes the head and returns null on an empty list instead of throwing.
        AdData2 nextAd = availableAds.poll();
        if (nextAd != null) {
            pendingAds.add(nextAd);
            AdDebugConfig.log("获取到广告:" + nextAd.getAdId());
        } else {
            // On an empty pool, ads handed out but never shown are put back. The next call can
            // return them, but this call still returns null.
            if (pendingAds.size() > 0) {
                availableAds.addAll(pendingAds);
                pendingAds.clear();
            }
        }
        AdDebugConfig.log("未使用广告数量:" + availableAds.size());
        AdDebugConfig.log("已使用未显示的广告数量:" + pendingAds.size());
        AdDebugConfig.log("已显示广告数量:" + displayedAds.size());
        AdDebugConfig.log("全部加载广告数量:" + allLoadedAds.size());
        return nextAd;
    }

    /**
     * Moves the ad with the given adId into displayedAds and reports onAdDisplayed with the page
     * name and the ad's tags. Pending ads are searched first, then available ones. An adId found
     * in neither list changes nothing. Any exception in the lookups or the listener is caught and
     * logged, so the caller never sees it.
     */
    public void markAdDisplayed(String pageName, int position, String adId) {
        try {
            int index = findPendingIndex(adId);
            // findPendingIndex returns -1 when nothing matches, so this branch runs only for an ad
            // that getNextAd handed out and that is still pending.
            if (index != -1 && index < pendingAds.size()) {
                AdData2 displayedAd = pendingAds.get(index);
                AdDebugConfig.log("移除已经显示的广告:" + displayedAd.getAdId());
                if (adListener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ad_platform", displayedAd.getPlatform());
                    bundle.putString("ad_type", displayedAd.getAdType());
                    bundle.putString("ad_level", displayedAd.getLevel());
                    bundle.putString("os_type", displayedAd.getOsType());
                    bundle.putString("ad_page_name", pageName);
                    bundle.putString("ad_id", displayedAd.getAdId());
                    adListener.onAdDisplayed(bundle);
                }
                displayedAds.add(displayedAd);
                // Removed by index after the ad is recorded as displayed. The index came from the
                // search above, and the list has not changed since.
                pendingAds.remove(index);
            }
            // An ad shown without going through getNextAd is taken out of the available pool here,
            // so it will not be handed out later.
            int indexAvailable = findAvailableIndex(adId);
            if (indexAvailable != -1 && indexAvailable < availableAds.size()) {
                AdData2 displayedAd = availableAds.get(indexAvailable);
                AdDebugConfig.log("移除已经显示的广告:" + displayedAd.getAdId());
                if (adListener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ad_platform", displayedAd.getPlatform());
                    bundle.putString("ad_type", displayedAd.getAdType());
                    bundle.putString("ad_level", displayedAd.getLevel());
                    bundle.putString("os_type", displayedAd.getOsType());
                    bundle.putString("ad_page_name", pageName);
                    bundle.putString("ad_id", displayedAd.getAdId());
                    adListener.onAdDisplayed(bundle);
                }
                displayedAds.add(displayedAd);
                availableAds.remove(indexAvailable);
            }
            AdDebugConfig.log("未使用广告数量:" + availableAds.size());
            AdDebugConfig.log("已使用未显示的广告数量:" + pendingAds.size());
            AdDebugConfig.log("已显示广告数量:" + displayedAds.size());
            AdDebugConfig.log("全部加载广告数量:" + allLoadedAds.size());
        } catch (Exception e) {
            AdDebugConfig.log("记录异常");
        }
    }

    /**
     * Linear search returning the first index whose ad id equals adId, or -1. Each entry's getAdId
     * result is the receiver of equals, so an entry with a null id throws, which markAdDisplayed
     * catches.
     */
    private int findPendingIndex(String adId) {
        int index = -1;
        for (int i = 0; i < pendingAds.size(); i++) {
            if (pendingAds.get(i).getAdId().equals(adId)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * The same search over availableAds, used by markAdDisplayed after the pending search.
     */
    private int findAvailableIndex(String adId) {
        int index = -1;
        for (int i = 0; i < availableAds.size(); i++) {
            if (availableAds.get(i).getAdId().equals(adId)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * May be null. Every report checks for null, so without a listener, loading and pooling still
     * work and nothing is reported. Set it before loadAds if the first request's result should be
     * reported.
     */
    public void setAdListener(AdEventListener listener) {
        adListener = listener;
    }
}
