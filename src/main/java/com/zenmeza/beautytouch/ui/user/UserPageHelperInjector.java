/*
 * Gives a UserInfoFragment its UserHelper and Api by direct field assignment. Each method sets one
 * field, so they can be called in either order.
 */
package com.zenmeza.beautytouch.ui.user;

import com.zenmeza.beautytouch.data.Api;

import dagger.MembersInjector;
import unnamed.UserHelper;

public final class UserPageHelperInjector {
  public static void injectRepository(UserInfoFragment instance, UserHelper repositoryProvider) {
    instance.userHelper = repositoryProvider;
  }

  public static void injectApi(UserInfoFragment instance, Api apiProvider) {
    instance.api = apiProvider;
  }
}
