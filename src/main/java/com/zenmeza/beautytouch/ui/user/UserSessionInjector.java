/*
 * Supplies ReplyMsgFragment with six dependencies by direct assignment: Api, ForumApi,
 * RedPointStore, UserHelper, MessageRepository and DiskCache. Two field names differ from those in
 * the other fragments: the ForumApi is stored as forumApiService and the RedPointStore as
 * newReadPointManager. Each method sets one field and touches no other, so the order of calls does
 * not affect the result.
 */
package com.zenmeza.beautytouch.ui.user;

import com.zenmeza.beautytouch.data.Api;
import com.zenmeza.beautytouch.data.ForumApi;

import unnamed.DiskCache;
import dagger.MembersInjector;
import unnamed.RedPointStore;
import unnamed.UserHelper;

public final class UserSessionInjector {
  public static void injectApi(ReplyMsgFragment instance, Api apiProvider) {
    instance.api = apiProvider;
  }

  public static void injectForumApi(ReplyMsgFragment instance, ForumApi forumApiProvider) {
    instance.forumApiService = forumApiProvider;
  }

  public static void injectSession(ReplyMsgFragment instance,
      RedPointStore newReadPointManagerProvider) {
    instance.newReadPointManager = newReadPointManagerProvider;
  }

  public static void injectRepository(ReplyMsgFragment instance,
      UserHelper repositoryProvider) {
    instance.userHelper = repositoryProvider;
  }

  public static void injectUserData(ReplyMsgFragment instance,
      MessageRepository userDataProvider) {
    instance.messageHelper = userDataProvider;
  }

  public static void injectPresenter(ReplyMsgFragment instance, DiskCache presenterProvider) {
    instance.cacheManager = presenterProvider;
  }
}
