package com.zenmeza.beautytouch.ui.search;

import unnamed.DiskCache;
import unnamed.MembersInjector;

public final class SearchHistoryViewInjector implements MembersInjector<SearchHistoryView> {
  /**
   * Only cacheManager is set here, and the DiskCache is stored unchecked.
   */
  public static void injectPresenter(SearchHistoryView instance, DiskCache presenterProvider) {
    instance.cacheManager = presenterProvider;
  }
}
