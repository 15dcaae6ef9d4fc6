/*
 * Injects nine dependencies into an ArticleFragment, one static method per field, each a plain
 * assignment with no checks. Several parameter names differ from the fields and types they feed.
 * helper is a DiskCache stored in cacheManager, periodHelper is a PrayerManager stored in
 * dailyTipDataManager, tracker is a CommentTutorialHelper stored in appCommentTutorialUtils, and
 * resources is a CacheApi stored in liveDataContainer.
 */
package com.zenmeza.beautytouch.ui.article;

import com.zenmeza.beautytouch.data.Api;
import com.zenmeza.beautytouch.data.ForumApi;
import com.zenmeza.period.data.helper.PasswordHelper;
import com.zenmeza.period.ui.period.PrayerManager;

import unnamed.CacheApi;
import unnamed.CommentTutorialHelper;
import unnamed.DiskCache;
import unnamed.UserHelper;
import dagger.MembersInjector;
import com.google.gson.Gson;

public final class ArticleFragmentMembersInjector {
  public static void injectApi(ArticleFragment articleFragment, Api api) {
    articleFragment.api = api;
  }

  public static void injectForumApi(ArticleFragment articleFragment, ForumApi forumApi) {
    articleFragment.forumApi = forumApi;
  }

  public static void injectHelper(ArticleFragment articleFragment, DiskCache helper) {
    articleFragment.cacheManager = helper;
  }

  /**
   * The Gson argument is stored in the gson field.
   */
  public static void injectSettings(ArticleFragment articleFragment, Gson settings) {
    // The Gson instance is written to the settings field.
    articleFragment.settings = settings;
  }

  public static void injectPeriodHelper(ArticleFragment articleFragment, PrayerManager periodHelper) {
    articleFragment.dailyTipDataManager = periodHelper;
  }

  public static void injectPasswordHelper(ArticleFragment articleFragment, PasswordHelper passwordHelper) {
    // The PasswordHelper is kept under pswLockHelper.
    articleFragment.pswLockHelper = passwordHelper;
  }

  public static void injectTracker(ArticleFragment articleFragment, CommentTutorialHelper tracker) {
    articleFragment.appCommentTutorialUtils = tracker;
  }

  public static void injectEventBus(ArticleFragment articleFragment, UserHelper eventBus) {
    // eventBus is a UserHelper and lands in userHelper.
    articleFragment.userHelper = eventBus;
  }

  public static void injectResources(ArticleFragment articleFragment, CacheApi resources) {
    articleFragment.liveDataContainer = resources;
  }
}
