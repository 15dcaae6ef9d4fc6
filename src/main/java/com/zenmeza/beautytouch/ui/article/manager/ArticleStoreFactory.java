package com.zenmeza.beautytouch.ui.article.manager;

import unnamed.DiskCache;
import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * A factory for creating ArticleStore objects.
 */
public final class ArticleStoreFactory implements Factory<ArticleStore> {

	/** The cache manager provider. */
	private final Provider<DiskCache> cacheManagerProvider;

	/**
	 * Instantiates a new article store factory.
	 *
	 * @param cacheManagerProvider the cache manager provider
	 */
	public ArticleStoreFactory(Provider<DiskCache> cacheManagerProvider) {
		// Only the provider is stored; no DiskCache is requested until get() or newInstance runs.
		this.cacheManagerProvider = cacheManagerProvider;
	}

	/**
	 * Creates the factory.
	 *
	 * @param cacheManagerProvider the cache manager provider
	 * @return the article store factory
	 */
	public static ArticleStoreFactory create(Provider<DiskCache> cacheManagerProvider) {
		return new ArticleStoreFactory(cacheManagerProvider);
	}

	/**
	 * New instance.
	 *
	 * @param cacheManagerProvider the cache manager provider
	 * @return the article store
	 */
	public static ArticleStore newInstance(Provider<DiskCache> cacheManagerProvider) {
		// The store's constructor runs before cacheManager is set, so the constructor cannot rely
		// on the cache. A new store is built on every call.
		ArticleStore instance = new ArticleStore();
		ArticleStoreMembersInjector.injectCacheManager(instance, cacheManagerProvider.get());
		return instance;
	}

	/* (non-Javadoc)
	 * @see dagger.internal.Factory#get()
	 */
	@Override
	public ArticleStore get() {
		return newInstance(cacheManagerProvider);
	}

}
