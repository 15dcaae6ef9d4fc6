/*
 * Fills three fields of an ArticleListFragment, one per static method. The eventBus parameter is a
 * UserHelper stored in userHelper, and preferences is an ArticleListAdsManager stored in
 * omNativeAdsArticleListManager.
 */
package com.zenmeza.beautytouch.ui.article;

import com.zenmeza.beautytouch.ui.article.manager.ArticleStore;

import unnamed.ArticleListAdsManager;
import unnamed.UserHelper;
import dagger.MembersInjector;

public final class ArticleDetailMembersInjector {
  public static void injectArticleManager(ArticleListFragment articleListFragment,
      ArticleStore articleManager) {
    articleListFragment.articleDataStore = articleManager;
  }

  public static void injectEventBus(ArticleListFragment articleListFragment, UserHelper eventBus) {
    articleListFragment.userHelper = eventBus;
  }

  public static void injectPreferences(ArticleListFragment articleListFragment,
      ArticleListAdsManager preferences) {
    articleListFragment.omNativeAdsArticleListManager = preferences;
  }
}
