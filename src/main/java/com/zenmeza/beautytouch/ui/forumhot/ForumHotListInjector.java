/*
 * Assigns a UserHelper and an Api to the matching fields of a ForumFollowedTagListFragment. Each
 * method sets one field, so they can be called in either order.
 */
package com.zenmeza.beautytouch.ui.forumhot;

import com.zenmeza.beautytouch.data.Api;

import dagger.MembersInjector;
import unnamed.UserHelper;

public final class ForumHotListInjector {
  public static void injectRepository(ForumFollowedTagListFragment instance,
      UserHelper repositoryProvider) {
    instance.userHelper = repositoryProvider;
  }

  public static void injectApi(ForumFollowedTagListFragment instance, Api apiProvider) {
    instance.api = apiProvider;
  }
}
