package com.zenmeza.beautytouch.ui.forum;

import unnamed.ArticleListAdsManager;
import dagger.MembersInjector;

/**
 * A injector for ForumListFragment objects.
 */
public final class FeedInjector {
	
	/**
	 * Sets the native ads manager.
	 *
	 * @param instance the instance
	 * @param nativeAdsManager the native ads manager
	 */
	public static void setFeedData(ForumListFragment instance, ArticleListAdsManager nativeAdsManager) {
		// Despite the name setFeedData, this writes the nativeAdsManager field and performs no
		// null check.
		instance.omNativeAdsArticleListManager = nativeAdsManager;
	}
}
