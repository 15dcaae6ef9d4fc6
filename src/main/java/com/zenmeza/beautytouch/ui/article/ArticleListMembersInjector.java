/*
 * Assigns four fields of a VideoArticleFragment, one per static method: forumApi, recommendApi,
 * userHelper and articleDetailPage. The eventBus parameter is a UserHelper and preferences is an
 * ArticleDetailPage. Each value is stored as passed, so a null argument leaves that field null.
 */
package com.zenmeza.beautytouch.ui.article;

import com.zenmeza.beautytouch.data.ForumApi;
import com.zenmeza.beautytouch.data.RecommendApi;

import unnamed.ArticleDetailPage;
import unnamed.UserHelper;
import dagger.MembersInjector;

public final class ArticleListMembersInjector {
  public static void injectForumApi(VideoArticleFragment videoArticleFragment, ForumApi forumApi) {
    videoArticleFragment.forumApi = forumApi;
  }

  public static void injectRecommendApi(VideoArticleFragment videoArticleFragment,
      RecommendApi recommendApi) {
    videoArticleFragment.recommendApi = recommendApi;
  }

  public static void injectEventBus(VideoArticleFragment videoArticleFragment, UserHelper eventBus) {
    videoArticleFragment.userHelper = eventBus;
  }

  public static void injectPreferences(VideoArticleFragment videoArticleFragment,
      ArticleDetailPage preferences) {
    videoArticleFragment.articleDetailPage = preferences;
  }
}
