/*
 * Stores a RecommendApi in the recommendApi field of a SearchResultFragment by direct assignment.
 */
package com.zenmeza.beautytouch.ui.search;

import com.zenmeza.beautytouch.data.RecommendApi;

import dagger.MembersInjector;

public final class SearchFragmentInjector {
  public static void injectApi(SearchResultFragment instance, RecommendApi apiProvider) {
    instance.recommendApi = apiProvider;
  }
}
