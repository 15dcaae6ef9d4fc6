/*
 * Static helpers that each assign one dependency to a package-visible field of a GuideFragment:
 * the user helper, period manager, preferences, Gson, period API, tutorial settings, disk cache
 * and API. None of them checks for null, and each call overwrites its field, so injecting twice
 * keeps the last value.
 */
package com.zenmeza.period.ui.guide;

import com.zenmeza.beautytouch.data.Api;
import com.zenmeza.period.data.PeriodApi;

import unnamed.AppPreferences;
import unnamed.DiskCache;
import unnamed.PeriodManager;
import unnamed.TutorialUtilsSettings;
import unnamed.UserHelper;
import dagger.MembersInjector;
import com.google.gson.Gson;

public final class GuidePresenter_MembersInjector {

  public GuidePresenter_MembersInjector() {
  }

  public static void injectDataSource(final GuideFragment instance, final UserHelper mUserHelper) {
    instance.mUserHelper = mUserHelper;
  }

  public static void injectPeriodManager(final GuideFragment instance, final PeriodManager mPeriodManager) {
    instance.mPeriodManager = mPeriodManager;
  }

  public static void injectPreferences(final GuideFragment instance, final AppPreferences mSharePreferenceUtils) {
    instance.mSharePreferenceUtils = mSharePreferenceUtils;
  }

  public static void injectLogger(final GuideFragment instance, final Gson mGson) {
    instance.mGson = mGson;
  }

  public static void injectPeriodApi(final GuideFragment instance, final PeriodApi periodApi) {
    instance.periodApi = periodApi;
  }

  public static void injectRouter(final GuideFragment instance, final TutorialUtilsSettings mTutorialUtilsSettings) {
    instance.mTutorialUtilsSettings = mTutorialUtilsSettings;
  }

  public static void injectScheduler(final GuideFragment instance, final DiskCache api) {
    instance.api = api;
  }

  /**
   * The Api goes into api2 here, while the DiskCache goes into the field named api through
   * injectScheduler, so keep the two fields apart when adding a dependency.
   */
  public static void injectApi(final GuideFragment instance, final Api api) {
    instance.api2 = api;
  }
}
