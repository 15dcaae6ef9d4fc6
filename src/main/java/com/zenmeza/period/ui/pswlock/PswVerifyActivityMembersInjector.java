/*
 * Static helpers that each assign one field of PswVerifyActivity: pswLockHelper from a
 * PasswordHelper, and userHelper from a UserHelper.
 */
package com.zenmeza.period.ui.pswlock;

import com.zenmeza.period.data.helper.PasswordHelper;

import unnamed.UserHelper;
import dagger.MembersInjector;

public final class PswVerifyActivityMembersInjector {
  public static void injectPasswordStore(
      PswVerifyActivity instance, PasswordHelper passwordStore) {
    instance.pswLockHelper = passwordStore;
  }

  public static void injectLockConfig(
      PswVerifyActivity instance, UserHelper lockConfig) {
    instance.userHelper = lockConfig;
  }
}
