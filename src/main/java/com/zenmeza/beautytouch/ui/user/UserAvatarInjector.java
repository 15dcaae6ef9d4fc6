/*
 * Assigns an Api to the api field of a BlockListFragment; no other field is set.
 */
package com.zenmeza.beautytouch.ui.user;

import com.zenmeza.beautytouch.data.Api;

import dagger.MembersInjector;

public final class UserAvatarInjector {
  public static void injectApi(BlockListFragment instance, Api apiProvider) {
    instance.api = apiProvider;
  }
}
