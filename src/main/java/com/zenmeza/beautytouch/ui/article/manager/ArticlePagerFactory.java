package com.zenmeza.beautytouch.ui.article.manager;

import unnamed.AppPreferences;
import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * A factory for creating ArticlePager objects.
 */
public final class ArticlePagerFactory implements Factory<ArticlePager> {
	
	/** The page id manager provider. */
	private final Provider<ArticlePageIdManager> pageIdManagerProvider;
	
	/** The article store provider. */
	private final Provider<ArticleStore> articleStoreProvider;
	
	/** The preferences provider. */
	private final Provider<AppPreferences> preferencesProvider;

	/**
	 * Instantiates a new article pager factory.
	 *
	 * @param pageIdManagerProvider the page id manager provider
	 * @param articleStoreProvider the article store provider
	 * @param preferencesProvider the preferences provider
	 */
	public ArticlePagerFactory(Provider<ArticlePageIdManager> pageIdManagerProvider, Provider<ArticleStore> articleStoreProvider, Provider<AppPreferences> preferencesProvider) {
		// Only the providers are kept, so building the factory creates no pager, store or
		// preferences object. Nothing is requested until get() or newInstance runs.
		this.pageIdManagerProvider = pageIdManagerProvider;
		this.articleStoreProvider = articleStoreProvider;
		this.preferencesProvider = preferencesProvider;
	}

	/**
	 * Creates the factory.
	 *
	 * @param pageIdManagerProvider the page id manager provider
	 * @param articleStoreProvider the article store provider
	 * @param preferencesProvider the preferences provider
	 * @return the article pager factory
	 */
	public static ArticlePagerFactory create(Provider<ArticlePageIdManager> pageIdManagerProvider, Provider<ArticleStore> articleStoreProvider, Provider<AppPreferences> preferencesProvider) {
		// This is equivalent to the constructor and does no caching, so each call returns a
		// separate factory.
		return new ArticlePagerFactory(pageIdManagerProvider, articleStoreProvider, preferencesProvider);
	}

	/**
	 * New instance.
	 *
	 * @param pageIdManagerProvider the page id manager provider
	 * @param articleStoreProvider the article store provider
	 * @param preferencesProvider the preferences provider
	 * @return the article pager
	 */
	public static ArticlePager newInstance(Provider<ArticlePageIdManager> pageIdManagerProvider, Provider<ArticleStore> articleStoreProvider, Provider<AppPreferences> preferencesProvider) {
		// A fresh pager is built on every call and each provider is asked again, so whether the
		// injected objects are shared depends only on the providers.
		ArticlePager instance = new ArticlePager();
		// The three injections write separate fields, so their order is free, but the pager is
		// complete only after all three have run.
		ArticlePagerMembersInjector.injectPageIdManager(instance, pageIdManagerProvider.get());
		ArticlePagerMembersInjector.injectDataStore(instance, articleStoreProvider.get());
		ArticlePagerMembersInjector.injectHelper(instance, preferencesProvider.get());
		return instance;
	}

	/* (non-Javadoc)
	 * @see dagger.internal.Factory#get()
	 */
	@Override
	public ArticlePager get() {
		// Delegates to newInstance, so every get() returns a new ArticlePager.
		return newInstance(pageIdManagerProvider, articleStoreProvider, preferencesProvider);
	}

}
