/*
 * Fills three fields of ForumTagView by plain assignment: userHelper, cacheManager and api. The
 * method names do not follow the types: injectPresenter takes the DiskCache and injectRepository
 * takes the UserHelper.
 */
package com.zenmeza.beautytouch.ui.forumhot;

import com.zenmeza.beautytouch.data.Api;

import unnamed.DiskCache;
import dagger.MembersInjector;
import unnamed.UserHelper;

public final class ForumTagViewInjector {
  public static void injectRepository(ForumTagView instance, UserHelper repositoryProvider) {
    instance.userHelper = repositoryProvider;
  }

  public static void injectPresenter(ForumTagView instance, DiskCache presenterProvider) {
    instance.cacheManager = presenterProvider;
  }

  public static void injectApi(ForumTagView instance, Api apiProvider) {
    instance.api = apiProvider;
  }
}
