package com.zenmeza.beautytouch.ui.forum;

import com.zenmeza.beautytouch.data.ForumApi;

import unnamed.ArticleDetailPage;
import dagger.MembersInjector;

/**
 * A injector for ForumDetailFragment objects.
 */
public final class ForumTopicInjector {
	
	/**
	 * Sets the forum api.
	 *
	 * @param instance the instance
	 * @param forumApi the forum api
	 */
	public static void setForumApi(ForumDetailFragment instance, ForumApi forumApi) {
		// This is a plain field write, and null is stored as given.
		instance.forumApi = forumApi;
	}

	/**
	 * Sets the native ads manager.
	 *
	 * @param instance the instance
	 * @param omNativeAdsManager the om native ads manager
	 */
	public static void setTopicData(ForumDetailFragment instance, ArticleDetailPage omNativeAdsManager) {
		// Despite the name setTopicData, this stores an ArticleDetailPage in the
		// omNativeAdsManager field.
		instance.omNativeAdsArticleDetailManager = omNativeAdsManager;
	}
}
