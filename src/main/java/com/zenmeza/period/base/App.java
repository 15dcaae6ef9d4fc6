package com.zenmeza.period.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evernote.android.job.JobManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.meltatec.adlibrary.AdManager;
import com.zenmeza.period.data.PeriodApi;
import com.zenmeza.period.data.helper.PasswordHelper;
import com.zenmeza.period.ui.record.FeedTypeProvider;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.AppComponent;
import unnamed.AppModule;
import unnamed.AppPreferences;
import unnamed.BuildConfig;
import unnamed.DaggerAppComponent;
import unnamed.LocaleHelper;
import unnamed.Logger2;
import unnamed.NotificationJobCreator;
import unnamed.PeriodManager;
import unnamed.UserHelper;

/**
 * The Application. It builds the component in onCreate; the static fields and getters below are
 * the names callers reach the single instance by, all set there at once.
 */
public class App extends Application {

  public static App app;
  public static App instance;
  public static App dataStore;
  public static App DATA_STORE;

  private AppComponent appComponent;
  private Activity currentActivity;

  public static App getInstance() { return instance; }
  public static App getApplicationInstance() { return instance; }
  public static App get() { return instance; }
  public static App getDataStore() { return instance; }
  public static App dataStore() { return instance; }
  public static App getAppState() { return instance; }
  public static App getReportManager() { return instance; }
  public static App getContext() { return instance; }

  /** The language the app shows, as LocaleHelper stores it ("ar" unless changed). */
  public static Locale getLocale() { return new Locale(instance.getLanguage()); }

  @Override
  public void onCreate() {
    super.onCreate();
    app = instance = dataStore = DATA_STORE = this;
    appComponent = DaggerAppComponent.builder().componentModule(new AppModule(this)).build();
    appComponent.inject(this);
    AppConfigProvider.start();
    registerActivityLifecycleCallbacks(new CurrentActivityTracker());
    try {
      // Reminder jobs are rebuilt by tag from NotificationJobCreator after a restart.
      JobManager.create(this).addJobCreator(new NotificationJobCreator());
    } catch (Throwable t) {
      Logger2.logThrowable(t);
    }
    // The ad library (over the ad-SDK stand-ins) before any screen builds its ads managers.
    AdManager.getInstance().init(this, BuildConfig.DEBUG);
    try {
      Fresco.initialize(this);
    } catch (Throwable t) {
      Logger2.logThrowable(t);
    }
  }

  public AppComponent getAppComponent() { return appComponent; }
  public AppComponent getComponent() { return appComponent; }

  public String getLanguage() { return LocaleHelper.INSTANCE.getLanguage(this); }

  /** True for a right-to-left language (Arabic): layouts, pagers and charts are mirrored. */
  public boolean isRtl() {
    return TextUtils.getLayoutDirectionFromLocale(getLocale()) == View.LAYOUT_DIRECTION_RTL;
  }
  public boolean isLeftToRight() { return !isRtl(); }

  /** Articles are linked from reminders unless this says otherwise; nothing hides them now. */
  public boolean isArticleLinkHidden() { return false; }

  public Activity getCurrentActivity() { return currentActivity; }

  public UserHelper getNotifier() { return appComponent.getRequestHelper(); }
  public AppPreferences getSessionManager() { return appComponent.getCalendarHelper(); }
  public AppPreferences getSession() { return appComponent.getCalendarHelper(); }
  public PeriodManager getSettingsManager() { return appComponent.getTagHelper(); }
  public PeriodManager getCycleData() { return appComponent.getTagHelper(); }
  public FeedTypeProvider getRecordManager() { return appComponent.getRecordManager(); }
  public PeriodApi getPeriodApi() { return appComponent.getPeriodApi(); }
  public PasswordHelper getDataHelper() { return appComponent.getDataHelper(); }
  public AppConfig getAppConfig() { return appComponent.getBaseHelper(); }

  /**
   * Forgets the signed-in user and drops the given cache entries; a forced clear empties both disk
   * caches.
   */
  public void logout(boolean isForceClear, ArrayList<String> clearCacheKey) {
    appComponent.getRequestHelper().clearUser();
    for (String key : clearCacheKey) {
      appComponent.getSettingsStore().remove(key);
      appComponent.getReminderStore().remove(key);
    }
    if (isForceClear) {
      appComponent.getSettingsStore().clear();
      appComponent.getReminderStore().clear();
    }
  }

  /** Keeps the activity last resumed, for resources in the activity's language. */
  private class CurrentActivityTracker implements ActivityLifecycleCallbacks {
    @Override public void onActivityResumed(Activity activity) { currentActivity = activity; }
    @Override public void onActivityDestroyed(Activity activity) {
      if (currentActivity == activity) currentActivity = null;
    }
    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
    @Override public void onActivityStarted(Activity activity) { }
    @Override public void onActivityPaused(Activity activity) { }
    @Override public void onActivityStopped(Activity activity) { }
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
  }
}
