package com.zenmeza.period.ui.pswlock;

import com.zenmeza.period.data.helper.PasswordHelper;

import unnamed.pf1;

/**
 * Writes the PasswordHelper into the activity's pswLockHelper field.
 */
public final class PswLockSettingActivityMembersInjector
    implements pf1<PswLockSettingActivity> {
  public static void injectPasswordStore(
      PswLockSettingActivity instance, PasswordHelper passwordStore) {
    instance.pswLockHelper = passwordStore;
  }
}
