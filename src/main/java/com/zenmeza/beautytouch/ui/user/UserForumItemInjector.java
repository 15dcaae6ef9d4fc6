/*
 * Assigns an Api and a DiskCache to a PushSettingFragment. The DiskCache is stored in the field
 * named cacheManger.
 */
package com.zenmeza.beautytouch.ui.user;

import com.zenmeza.beautytouch.data.Api;

import unnamed.DiskCache;
import dagger.MembersInjector;

public final class UserForumItemInjector {
  public static void injectApi(PushSettingFragment instance, Api apiProvider) {
    instance.api = apiProvider;
  }

  public static void injectPresenter(PushSettingFragment instance, DiskCache presenterProvider) {
    instance.cacheManger = presenterProvider;
  }
}
