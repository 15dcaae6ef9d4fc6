/*
 * Sets four fields of FollowMessageFragment by direct assignment: api, userHelper, messageHelper
 * from a MessageRepository, and redPointManager from a RedPointStore. Other injectors in this
 * package pass the same two types to UserFragment, SystemMessageFragment and ForumInviteFragment.
 */
package com.zenmeza.beautytouch.ui.user;

import com.zenmeza.beautytouch.data.Api;

import dagger.MembersInjector;
import unnamed.RedPointStore;
import unnamed.UserHelper;

public final class UserFeedInjector {
  public static void injectApi(FollowMessageFragment instance, Api apiProvider) {
    instance.api = apiProvider;
  }

  public static void injectUserData(FollowMessageFragment instance,
      MessageRepository userDataProvider) {
    instance.messageHelper = userDataProvider;
  }

  public static void injectSession(FollowMessageFragment instance,
      RedPointStore redPointManagerProvider) {
    instance.redPointManager = redPointManagerProvider;
  }

  public static void injectRepository(FollowMessageFragment instance,
      UserHelper repositoryProvider) {
    instance.userHelper = repositoryProvider;
  }
}
