package com.zenmeza.beautytouch.ui.article.manager;

import unnamed.AppPreferences;
import dagger.MembersInjector;

/**
 * A injector for ArticlePager objects.
 */
public final class ArticlePagerMembersInjector {
	
	/**
	 * Inject page id manager.
	 *
	 * @param instance the instance
	 * @param pageIdManager the page id manager
	 */
	public static void injectPageIdManager(ArticlePager instance, ArticlePageIdManager pageIdManager) {
		// This is a plain field write with no null check, so a null argument leaves the field
		// null.
		instance.articlePageIdManager = pageIdManager;
	}

	/**
	 * Inject data store.
	 *
	 * @param instance the instance
	 * @param dataStore the data store
	 */
	public static void injectDataStore(ArticlePager instance, ArticleStore dataStore) {
		instance.articleDataStore = dataStore;
	}

	/**
	 * Inject helper.
	 *
	 * @param instance the instance
	 * @param helper the helper
	 */
	public static void injectHelper(ArticlePager instance, AppPreferences helper) {
		// The preferences object goes into the field named helper.
		instance.helper = helper;
	}
}
