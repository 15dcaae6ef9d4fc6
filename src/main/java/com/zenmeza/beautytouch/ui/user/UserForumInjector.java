/*
 * Sets the forumApi and cacheManager fields of CollectForumFragment. injectPresenter takes the
 * DiskCache and stores it as cacheManager.
 */
package com.zenmeza.beautytouch.ui.user;

import com.zenmeza.beautytouch.data.ForumApi;

import unnamed.DiskCache;
import dagger.MembersInjector;

public final class UserForumInjector {
  public static void injectForumApi(CollectForumFragment instance, ForumApi forumApiProvider) {
    instance.forumApi = forumApiProvider;
  }

  public static void injectPresenter(CollectForumFragment instance, DiskCache presenterProvider) {
    instance.cacheManager = presenterProvider;
  }
}
