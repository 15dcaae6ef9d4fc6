package com.zenmeza.beautytouch.ui.user;

import com.zenmeza.beautytouch.data.Api;

import unnamed.MembersInjector;

public final class UserListInjector implements MembersInjector<ReadHistoryFragment> {
  /**
   * Stores the Api in the api field of ReadHistoryFragment, null included.
   */
  public static void injectApi(ReadHistoryFragment instance, Api apiProvider) {
    instance.api = apiProvider;
  }
}
