/*
 * A single static helper that assigns a PasswordHelper to PswLockSettingActivity's package-visible
 * pswLockHelper field.
 */
package com.zenmeza.period.ui.pswlock;

import com.zenmeza.period.data.helper.PasswordHelper;

import dagger.MembersInjector;

public final class PswLockSettingActivityMembersInjector {
  public static void injectPasswordStore(
      PswLockSettingActivity instance, PasswordHelper passwordStore) {
    instance.pswLockHelper = passwordStore;
  }
}
