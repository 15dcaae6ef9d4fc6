package com.zenmeza.beautytouch.ui.user;

import unnamed.ArticleListAdsManager;
import unnamed.MembersInjector;

public final class UserDetailInjector implements MembersInjector<ArticleTagListFragment> {
  /**
   * Stores the ArticleListAdsManager argument in nativeAdsManager without any check.
   */
  public static void injectLocalStore(ArticleTagListFragment instance,
      ArticleListAdsManager localStoreProvider) {
    instance.nativeAdsManager = localStoreProvider;
  }
}
