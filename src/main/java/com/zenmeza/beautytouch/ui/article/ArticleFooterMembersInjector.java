/*
 * Sets four fields of a SelectedArticleFragment, one per static method: userHelper, api,
 * articleDataStore and omNativeAdsArticleListManager. Each method only assigns its argument, with
 * no null check, so a null argument leaves that field null. The eventBus and preferences
 * parameters carry a UserHelper and an ArticleListAdsManager.
 */
package com.zenmeza.beautytouch.ui.article;

import com.zenmeza.beautytouch.data.Api;
import com.zenmeza.beautytouch.ui.article.manager.ArticleStore;

import unnamed.ArticleListAdsManager;
import unnamed.UserHelper;
import dagger.MembersInjector;

public final class ArticleFooterMembersInjector {
  public static void injectEventBus(SelectedArticleFragment selectedArticleFragment,
      UserHelper eventBus) {
    selectedArticleFragment.userHelper = eventBus;
  }

  public static void injectApi(SelectedArticleFragment selectedArticleFragment, Api api) {
    selectedArticleFragment.api = api;
  }

  public static void injectArticleManager(SelectedArticleFragment selectedArticleFragment,
      ArticleStore articleManager) {
    selectedArticleFragment.articleDataStore = articleManager;
  }

  public static void injectPreferences(SelectedArticleFragment selectedArticleFragment,
      ArticleListAdsManager preferences) {
    selectedArticleFragment.omNativeAdsArticleListManager = preferences;
  }
}
