/*
 * Assigns a UserHelper and an Api to the matching fields of a UserSetNameFragment. Each method
 * overwrites only its own field.
 */
package com.zenmeza.beautytouch.ui.user;

import com.zenmeza.beautytouch.data.Api;

import dagger.MembersInjector;
import unnamed.UserHelper;

public final class UserDetailHelperInjector {
  public static void injectRepository(UserSetNameFragment instance,
      UserHelper repositoryProvider) {
    instance.userHelper = repositoryProvider;
  }

  public static void injectApi(UserSetNameFragment instance, Api apiProvider) {
    instance.api = apiProvider;
  }
}
