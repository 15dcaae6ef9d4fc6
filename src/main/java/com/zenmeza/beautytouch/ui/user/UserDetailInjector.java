/*
 * Stores an ArticleListAdsManager in the omNativeAdsArticleListManager field of an
 * ArticleTagListFragment by direct assignment.
 */
package com.zenmeza.beautytouch.ui.user;

import unnamed.ArticleListAdsManager;
import dagger.MembersInjector;

public final class UserDetailInjector {
  public static void injectLocalStore(ArticleTagListFragment instance,
      ArticleListAdsManager localStoreProvider) {
    instance.omNativeAdsArticleListManager = localStoreProvider;
  }
}
