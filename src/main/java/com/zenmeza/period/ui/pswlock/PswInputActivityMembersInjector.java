/*
 * A single static helper that puts a PasswordHelper into PswInputActivity's package-visible
 * passwordHelper field.
 */
package com.zenmeza.period.ui.pswlock;

import com.zenmeza.period.data.helper.PasswordHelper;

import dagger.MembersInjector;

public final class PswInputActivityMembersInjector {
  public static void injectPasswordStore(
      PswInputActivity instance, PasswordHelper passwordStore) {
    instance.passwordHelper = passwordStore;
  }
}
