package com.zenmeza.beautytouch.ui.user;

import com.zenmeza.beautytouch.data.Api;

import unnamed.MembersInjector;
import unnamed.UserHelper;

/**
 * Two independent setters on UserInfoFragment. Each overwrites its field with the argument
 * unchanged.
 */
public final class UserPageHelperInjector implements MembersInjector<UserInfoFragment> {
  public static void injectRepository(UserInfoFragment instance, UserHelper repositoryProvider) {
    instance.userHelper = repositoryProvider;
  }

  public static void injectApi(UserInfoFragment instance, Api apiProvider) {
    instance.api = apiProvider;
  }
}
