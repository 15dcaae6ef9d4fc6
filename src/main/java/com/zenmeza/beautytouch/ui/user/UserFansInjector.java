/*
 * Gives a FollowListFragment its Api and UserHelper by assigning each to its field. Neither method
 * reads or checks the other field.
 */
package com.zenmeza.beautytouch.ui.user;

import com.zenmeza.beautytouch.data.Api;

import dagger.MembersInjector;
import unnamed.UserHelper;

public final class UserFansInjector {
  public static void injectApi(FollowListFragment instance, Api apiProvider) {
    instance.api = apiProvider;
  }

  public static void injectRepository(FollowListFragment instance,
      UserHelper repositoryProvider) {
    instance.userHelper = repositoryProvider;
  }
}
