/*
 * Assigns an Api to the api field of a ReadHistoryFragment.
 */
package com.zenmeza.beautytouch.ui.user;

import com.zenmeza.beautytouch.data.Api;

import dagger.MembersInjector;

public final class UserListInjector {
  public static void injectApi(ReadHistoryFragment instance, Api apiProvider) {
    instance.api = apiProvider;
  }
}
