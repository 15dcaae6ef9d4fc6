package com.zenmeza.beautytouch.ui.search;

import com.zenmeza.beautytouch.data.RecommendApi;

import unnamed.MembersInjector;

public final class SearchFragmentInjector implements MembersInjector<SearchResultFragment> {
  /**
   * Stores the RecommendApi in recommendApi as given, null included.
   */
  public static void injectApi(SearchResultFragment instance, RecommendApi apiProvider) {
    instance.recommendApi = apiProvider;
  }
}
