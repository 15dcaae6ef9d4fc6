package com.zenmeza.beautytouch.ui.user;

import com.zenmeza.beautytouch.data.Api;

import unnamed.DiskCache;
import unnamed.MembersInjector;

/**
 * Sets api and cacheManager on PushSettingFragment. Each value is stored unchecked and replaces
 * any earlier one.
 */
public final class UserForumItemInjector implements MembersInjector<PushSettingFragment> {
  public static void injectApi(PushSettingFragment instance, Api apiProvider) {
    instance.api = apiProvider;
  }

  public static void injectPresenter(PushSettingFragment instance, DiskCache presenterProvider) {
    instance.cacheManager = presenterProvider;
  }
}
