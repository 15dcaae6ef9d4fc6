/*
 * Sets four fields of SettingFragment by plain assignment: a UserHelper, a RedPointStore, an
 * Android SharedPreferences, and a PasswordHelper from the com.zenmeza.period package stored as
 * pswLockHelper.
 */
package com.zenmeza.beautytouch.ui.user;

import android.content.SharedPreferences;

import com.zenmeza.period.data.helper.PasswordHelper;

import dagger.MembersInjector;
import unnamed.RedPointStore;
import unnamed.UserHelper;

public final class UserSettingsInjector {
  public static void injectRepository(SettingFragment instance,
      UserHelper repositoryProvider) {
    instance.userHelper = repositoryProvider;
  }

  public static void injectPeriodHelper(SettingFragment instance,
      PasswordHelper periodProvider) {
    instance.pswLockHelper = periodProvider;
  }

  public static void injectSession(SettingFragment instance,
      RedPointStore redPointManagerProvider) {
    instance.redPointManager = redPointManagerProvider;
  }

  /**
   * The SharedPreferences object is stored as given; this method does not choose which preferences
   * file it reads.
   */
  public static void injectPreferences(SettingFragment instance,
      SharedPreferences preferencesProvider) {
    instance.sharedPreferences = preferencesProvider;
  }
}
