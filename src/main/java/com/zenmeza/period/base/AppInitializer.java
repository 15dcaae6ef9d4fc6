package com.zenmeza.period.base;

import android.app.Application;

import com.onesignal.OSSubscriptionObserver;

import unnamed.NotificationJobCreator;
import unnamed.OneSignalUtils;

/**
 * Work the first screen starts once per launch: push registration (the player id is saved when the
 * subscription arrives) and the reminder jobs.
 */
public final class AppInitializer {

  private AppInitializer() {
  }

  public static void initApp(final Application application) {
    final OSSubscriptionObserver observer = stateChanges -> {
      final String playerId = stateChanges.getTo() == null ? null : stateChanges.getTo().getUserId();
      if (playerId != null) {
        OneSignalUtils.savePlayerId(application, playerId);
      }
    };
    OneSignalUtils.initOneSignal(application, App.getApplicationInstance().getNotifier(), observer);
    NotificationJobCreator.Companion.scheduleAllJobs();
  }
}
