/*
 * Sets two fields of an ArticleListFragment2: the ArticlePager goes into articleDataManager, and
 * the CacheApi, passed as resources, goes into liveDataContainer.
 */
package com.zenmeza.beautytouch.ui.article;

import com.zenmeza.beautytouch.ui.article.manager.ArticlePager;

import unnamed.CacheApi;
import dagger.MembersInjector;

public final class ArticleSectionMembersInjector {
  public static void injectArticleManager(ArticleListFragment2 articleListFragment,
      ArticlePager articleManager) {
    articleListFragment.articleDataManager = articleManager;
  }

  public static void injectResources(ArticleListFragment2 articleListFragment,
      CacheApi resources) {
    articleListFragment.liveDataContainer = resources;
  }
}
