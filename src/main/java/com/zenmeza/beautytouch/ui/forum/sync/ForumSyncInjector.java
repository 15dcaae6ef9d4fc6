/*
 * Sets the dataManager and postImageManager fields of ForumPostQueueManager by direct assignment.
 * ForumSyncFactory calls injectFirst and then injectSecond on each manager it builds.
 */
package com.zenmeza.beautytouch.ui.forum.sync;

import unnamed.AppPreferences2;
import unnamed.ImageFileManager;
import dagger.MembersInjector;

public final class ForumSyncInjector {
  public static void injectFirst(ForumPostQueueManager instance, AppPreferences2 firstProvider) {
    instance.dataManager = firstProvider;
  }

  public static void injectSecond(ForumPostQueueManager instance, ImageFileManager secondProvider) {
    instance.postImageManager = secondProvider;
  }
}
