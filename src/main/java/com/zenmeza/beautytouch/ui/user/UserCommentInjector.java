/*
 * Fills four fields of UserFragment: userHelper, api, messageHelper from a MessageRepository, and
 * redPointManager from a RedPointStore. UserDataStoreFactory in this package builds
 * MessageRepository objects from the same Api and RedPointStore types.
 */
package com.zenmeza.beautytouch.ui.user;

import com.zenmeza.beautytouch.data.Api;

import dagger.MembersInjector;
import unnamed.RedPointStore;
import unnamed.UserHelper;

public final class UserCommentInjector {
  public static void injectRepository(UserFragment instance, UserHelper repositoryProvider) {
    instance.userHelper = repositoryProvider;
  }

  public static void injectApi(UserFragment instance, Api apiProvider) {
    instance.api = apiProvider;
  }

  public static void injectUserData(UserFragment instance,
      MessageRepository userDataProvider) {
    instance.messageHelper = userDataProvider;
  }

  public static void injectSession(UserFragment instance,
      RedPointStore redPointManagerProvider) {
    instance.redPointManager = redPointManagerProvider;
  }
}
