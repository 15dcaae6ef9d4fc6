package com.zenmeza.beautytouch.ui.article.manager;

import unnamed.DiskCache;
import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * A factory for creating ArticlePageIdManager objects.
 */
public final class ArticlePageIdManagerFactory implements Factory<ArticlePageIdManager> {
	
	/** The cache manager provider. */
	private final Provider<DiskCache> cacheManagerProvider;

	/**
	 * Instantiates a new article page id manager factory.
	 *
	 * @param cacheManagerProvider the cache manager provider
	 */
	public ArticlePageIdManagerFactory(Provider<DiskCache> cacheManagerProvider) {
		// Only the provider is kept; no DiskCache is requested while the factory is being built.
		this.cacheManagerProvider = cacheManagerProvider;
	}

	/**
	 * Creates the factory.
	 *
	 * @param cacheManagerProvider the cache manager provider
	 * @return the article page id manager factory
	 */
	public static ArticlePageIdManagerFactory create(Provider<DiskCache> cacheManagerProvider) {
		return new ArticlePageIdManagerFactory(cacheManagerProvider);
	}

	/**
	 * New instance.
	 *
	 * @param cacheManagerProvider the cache manager provider
	 * @return the article page id manager
	 */
	public static ArticlePageIdManager newInstance(Provider<DiskCache> cacheManagerProvider) {
		// The constructor runs before cacheManager is injected, so the cache is usable only after
		// this method returns. Each call builds a new manager.
		ArticlePageIdManager instance = new ArticlePageIdManager();
		ArticlePageIdManagerMembersInjector.injectCacheManager(instance, cacheManagerProvider.get());
		return instance;
	}

	/* (non-Javadoc)
	 * @see dagger.internal.Factory#get()
	 */
	@Override
	public ArticlePageIdManager get() {
		// Every call yields a new instance, and any sharing of the cache comes only from the
		// provider.
		return newInstance(cacheManagerProvider);
	}

}
