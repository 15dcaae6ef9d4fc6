package com.zenmeza.beautytouch.ui.article.manager;

import unnamed.DiskCache;
import dagger.MembersInjector;

/**
 * A injector for ArticlePageIdManager objects.
 */
public final class ArticlePageIdManagerMembersInjector {
	
	/**
	 * Inject cache manager.
	 *
	 * @param instance the instance
	 * @param cacheManager the cache manager
	 */
	public static void injectCacheManager(ArticlePageIdManager instance, DiskCache cacheManager) {
		// This overwrites cacheManager directly with no null check, so a repeated call replaces
		// the earlier cache.
		instance.cacheManger = cacheManager;
	}
}
