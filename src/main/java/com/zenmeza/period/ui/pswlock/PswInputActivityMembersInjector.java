package com.zenmeza.period.ui.pswlock;

import com.zenmeza.period.data.helper.PasswordHelper;

import unnamed.pf1;

/**
 * passwordHelper is what checkPasswordMatch uses to store the confirmed PIN.
 */
public final class PswInputActivityMembersInjector implements pf1<PswInputActivity> {
  public static void injectPasswordStore(
      PswInputActivity instance, PasswordHelper passwordStore) {
    instance.passwordHelper = passwordStore;
  }
}
