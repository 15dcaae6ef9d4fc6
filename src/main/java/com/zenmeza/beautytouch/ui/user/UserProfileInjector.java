/*
 * Fills the api, messageHelper and redPointManager fields of ForumInviteFragment with an Api, a
 * MessageRepository and a RedPointStore. These are the same three types that UserPresenterInjector
 * gives SystemMessageFragment.
 */
package com.zenmeza.beautytouch.ui.user;

import com.zenmeza.beautytouch.data.Api;

import dagger.MembersInjector;
import unnamed.RedPointStore;

public final class UserProfileInjector {
  public static void injectApi(ForumInviteFragment instance, Api apiProvider) {
    instance.api = apiProvider;
  }

  public static void injectUserData(ForumInviteFragment instance,
      MessageRepository userDataProvider) {
    instance.messageHelper = userDataProvider;
  }

  public static void injectSession(ForumInviteFragment instance,
      RedPointStore redPointManagerProvider) {
    instance.redPointManager = redPointManagerProvider;
  }
}
