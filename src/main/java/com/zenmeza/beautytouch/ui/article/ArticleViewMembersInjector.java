/*
 * Sets four fields of a RecommendArticleFragment, one per static method: userHelper, api,
 * articleDataStore and omNativeAdsArticleListManager. Each is a single assignment with no null
 * check, so a null argument leaves that field null. The eventBus and preferences parameters carry
 * a UserHelper and an ArticleListAdsManager.
 */
package com.zenmeza.beautytouch.ui.article;

import com.zenmeza.beautytouch.data.Api;
import com.zenmeza.beautytouch.ui.article.manager.ArticleStore;

import unnamed.ArticleListAdsManager;
import unnamed.UserHelper;
import dagger.MembersInjector;

public final class ArticleViewMembersInjector {
  public static void injectEventBus(RecommendArticleFragment recommendArticleFragment,
      UserHelper eventBus) {
    recommendArticleFragment.userHelper = eventBus;
  }

  public static void injectApi(RecommendArticleFragment recommendArticleFragment, Api api) {
    recommendArticleFragment.api = api;
  }

  public static void injectArticleManager(RecommendArticleFragment recommendArticleFragment,
      ArticleStore articleManager) {
    recommendArticleFragment.articleDataStore = articleManager;
  }

  public static void injectPreferences(RecommendArticleFragment recommendArticleFragment,
      ArticleListAdsManager preferences) {
    recommendArticleFragment.omNativeAdsArticleListManager = preferences;
  }
}
