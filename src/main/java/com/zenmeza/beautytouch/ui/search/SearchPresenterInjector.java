/*
 * Fills two fields of SearchArticleFragment: injectPresenter stores a DiskCache as cacheManager,
 * and injectApi stores a RecommendApi. Neither call depends on the other.
 */
package com.zenmeza.beautytouch.ui.search;

import com.zenmeza.beautytouch.data.RecommendApi;

import unnamed.DiskCache;
import dagger.MembersInjector;

public final class SearchPresenterInjector {
  public static void injectPresenter(SearchArticleFragment instance, DiskCache presenterProvider) {
    instance.cacheManager = presenterProvider;
  }

  public static void injectApi(SearchArticleFragment instance, RecommendApi apiProvider) {
    instance.recommendApi = apiProvider;
  }
}
