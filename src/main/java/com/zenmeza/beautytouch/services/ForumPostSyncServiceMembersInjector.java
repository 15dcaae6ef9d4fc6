/*
 * Assigns dependencies directly into the fields of a ForumPostSyncService, one static method per
 * field. The sync helper argument goes into forumPostQueueManager and the ForumApi goes into
 * forumApi.
 */
package com.zenmeza.beautytouch.services;

import com.zenmeza.beautytouch.data.ForumApi;
import com.zenmeza.beautytouch.ui.forum.sync.ForumPostQueueManager;

import dagger.MembersInjector;

public final class ForumPostSyncServiceMembersInjector {
  public static void injectSyncHelper(ForumPostSyncService forumPostSyncService, ForumPostQueueManager syncHelper) {
    forumPostSyncService.forumPostQueueManager = syncHelper;
  }

  public static void injectForumApi(ForumPostSyncService forumPostSyncService, ForumApi forumApi) {
    forumPostSyncService.forumApi = forumApi;
  }
}
