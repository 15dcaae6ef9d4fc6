/*
 * Assigns three fields of a BaseArticleListFragment: forumApi, recommendApi and cacheManager, the
 * last taking a DiskCache passed as helper. Each static method is a single assignment with no
 * check, so calling one twice keeps only the later value.
 */
package com.zenmeza.beautytouch.ui.article;

import com.zenmeza.beautytouch.data.ForumApi;
import com.zenmeza.beautytouch.data.RecommendApi;

import unnamed.DiskCache;
import dagger.MembersInjector;

public final class RecommendMembersInjector {
  public static void injectForumApi(BaseArticleListFragment baseArticleListFragment,
      ForumApi forumApi) {
    baseArticleListFragment.forumApi = forumApi;
  }

  public static void injectRecommendApi(BaseArticleListFragment baseArticleListFragment,
      RecommendApi recommendApi) {
    baseArticleListFragment.recommendApi = recommendApi;
  }

  public static void injectHelper(BaseArticleListFragment baseArticleListFragment,
      DiskCache helper) {
    baseArticleListFragment.cacheManager = helper;
  }
}
