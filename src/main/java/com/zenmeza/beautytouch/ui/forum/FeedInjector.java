package com.zenmeza.beautytouch.ui.forum;

import unnamed.ArticleListAdsManager;
import unnamed.pf1;

/**
 * A injector for ForumListFragment objects.
 */
public final class FeedInjector implements pf1<ForumListFragment> {
	
	/**
	 * Sets the native ads manager.
	 *
	 * @param instance the instance
	 * @param nativeAdsManager the native ads manager
	 */
	public static void setFeedData(ForumListFragment instance, ArticleListAdsManager nativeAdsManager) {
		// Despite the name setFeedData, this writes the nativeAdsManager field and performs no
		// null check.
		instance.nativeAdsManager = nativeAdsManager;
	}
}
