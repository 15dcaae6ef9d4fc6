/*
 * Holds the description of an available app update: version data, the download source and which
 * update path to take. Only getters exist, so values not filled in some other way stay at their
 * defaults of 0, false or null.
 */
package com.meltatec.appupdate.bean;

public class AppUpdateBean {

    // 新版本Code
    private int apkVersionCode;
    // true-强制更新
    private boolean forceUpdate;
    // 新版本名称例如 v1.1.1
    private String apkVersion;
    // 新版本简介
    private String apkVersionDescription;
    // 新版本下载地址
    private String apkUrl;
    // 新版本MD5
    private String apkMd5;
    // 新版本大小例如2.7m
    private String apkSize;
    // true-在应用内下载
    private boolean inAppUpdate;
    // true-跳转网页下载
    private boolean webUpdate;
    // 网页地址
    private String webUrl;

    // true-跳转应用商店更新
    private boolean marketUpdate;
    // 应用商店包名
    private String marketPackageName;

    public String getApkMd5() {
        return apkMd5;
    }

    public String getApkSize() {
        return apkSize;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public String getApkVersion() {
        return apkVersion;
    }

    public int getApkVersionCode() {
        return apkVersionCode;
    }

    public String getApkVersionDescription() {
        return apkVersionDescription;
    }

    public String getMarketPackageName() {
        return marketPackageName;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    /**
     * UpdateDialog checks this flag before isWebUpdate and isMarketUpdate, so when several are
     * true the in-app download wins.
     */
    public boolean isInAppUpdate() {
        return inAppUpdate;
    }

    /**
     * Opening the store also passes getWebUrl to UpdateUtils.openMarket alongside the package
     * name.
     */
    public boolean isMarketUpdate() {
        return marketUpdate;
    }

    public boolean isWebUpdate() {
        return webUpdate;
    }
}
