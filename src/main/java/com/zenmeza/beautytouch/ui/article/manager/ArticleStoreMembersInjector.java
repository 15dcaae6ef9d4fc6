package com.zenmeza.beautytouch.ui.article.manager;

import unnamed.DiskCache;
import dagger.MembersInjector;

/**
 * A injector for ArticleStore objects.
 */
public final class ArticleStoreMembersInjector {

	/**
	 * Inject cache manager.
	 *
	 * @param instance the instance
	 * @param cacheManager the cache manager
	 */
	public static void injectCacheManager(ArticleStore instance, DiskCache cacheManager) {
		// This is a direct field write without a null check; whatever is passed, including null,
		// is stored.
		instance.cacheManger = cacheManager;
	}
}
