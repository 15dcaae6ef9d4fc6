/*
 * Keeps the app-wide ad state in one lazily created instance and decides when interstitial loading
 * starts. init must run first, because it sets the context, preferences and both loader objects
 * that the other methods use. setVisible and setConsentGiven each record a flag and then call
 * loadIfReady, so those two setters can be called in either order. getDeviceId keeps a random
 * identifier in the private ad_preference store.
 */
package com.meltatec.adlibrary;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

import unnamed.AdDebugConfig;
import unnamed.AdSdkConfig;
import unnamed.AdSdkHelper;

public class AdManager {
    /**
     * Created on the first getInstance call; the constructor is private, so that call is the only
     * way to get an instance.
     */
    private static AdManager instance;

    private InterstitialAdManager adLoader;
    private long initTime;
    private NativeAdLoader adConfig;
    private boolean visible = false;
    private boolean consentGiven = false;
    private Context context;
    private SharedPreferences preferences;
    private String deviceId;

    private AdManager() {
    }

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void init(Application application, boolean debugMode) {
        context = application.getApplicationContext();
        AdDebugConfig.debugMode = debugMode;
        AdSdkConfig.init(application, debugMode);
        AdSdkHelper.init(application);
        adConfig = new NativeAdLoader(application.getApplicationContext());
        adLoader = new InterstitialAdManager(application.getApplicationContext());
        initTime = System.currentTimeMillis();
        preferences = context.getSharedPreferences("ad_preference", Context.MODE_PRIVATE);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        loadIfReady();
    }

    public long getInitTime() {
        return initTime;
    }

    public InterstitialAdManager getAdLoader() {
        return adLoader;
    }

    public NativeAdLoader getAdConfig() {
        return adConfig;
    }

    public boolean isConsentGiven() {
        return consentGiven;
    }

    public boolean isVisible() {
        return visible;
    }

    public String getDeviceId() {
        // Needs init to have set preferences. The stored id is read once per process. A missing or
        // empty value is replaced by a new UUID and saved, so later launches reuse it.
        if (deviceId == null) {
            deviceId = preferences.getString("ad_device_id", "");
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString();
                preferences.edit().putString("ad_device_id", deviceId).apply();
            }
        }
        return deviceId;
    }

    public void setConsentGiven(boolean hasConsented) {
        this.consentGiven = hasConsented;
        loadIfReady();
    }

    public void loadIfReady() {
        // Example: setVisible(true) while consent is still false does nothing; a later
        // setConsentGiven(true) then triggers load.
        if (visible && consentGiven) {
            adLoader.load();
        }
    }
}
