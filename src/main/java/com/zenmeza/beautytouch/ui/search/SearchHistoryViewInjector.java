/*
 * Gives a SearchHistoryView its DiskCache by assigning it to the cacheManager field.
 */
package com.zenmeza.beautytouch.ui.search;

import unnamed.DiskCache;
import dagger.MembersInjector;

public final class SearchHistoryViewInjector {
  public static void injectPresenter(SearchHistoryView instance, DiskCache presenterProvider) {
    instance.cacheManager = presenterProvider;
  }
}
