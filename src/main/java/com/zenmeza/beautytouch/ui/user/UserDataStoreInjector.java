/*
 * Sets the api and redPointManager fields of a MessageRepository. UserDataStoreFactory calls
 * injectApi first and injectSession second on each repository it builds.
 */
package com.zenmeza.beautytouch.ui.user;

import com.zenmeza.beautytouch.data.Api;

import dagger.MembersInjector;
import unnamed.RedPointStore;

public final class UserDataStoreInjector {
  public static void injectApi(MessageRepository instance, Api apiProvider) {
    instance.api = apiProvider;
  }

  public static void injectSession(MessageRepository instance,
      RedPointStore sessionProvider) {
    instance.redPointManager = sessionProvider;
  }
}
