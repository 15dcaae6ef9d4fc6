/*
 * Builds ForumPostQueueManager objects for Dagger. Each get() call pulls one AppPreferences2 and
 * one ImageFileManager from the stored providers. It then creates a new manager and passes it
 * through ForumSyncInjector, which sets both fields before the manager is returned.
 */
package com.zenmeza.beautytouch.ui.forum.sync;

import unnamed.AppPreferences2;
import dagger.internal.Factory;
import unnamed.ImageFileManager;
import javax.inject.Provider;

public final class ForumSyncFactory implements Factory<ForumPostQueueManager> {
  private final Provider<AppPreferences2> firstProvider;

  private final Provider<ImageFileManager> secondProvider;

  public ForumSyncFactory(Provider<AppPreferences2> firstProvider, Provider<ImageFileManager> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  @Override
  public ForumPostQueueManager get() {
    // A new manager is built on every call, so two calls give two separate objects.
    return provideForumSync(firstProvider, secondProvider);
  }

  public static ForumSyncFactory create(Provider<AppPreferences2> firstProvider, Provider<ImageFileManager> secondProvider) {
    return new ForumSyncFactory(firstProvider, secondProvider);
  }

  public static ForumPostQueueManager provideForumSync(Provider<AppPreferences2> firstProvider, Provider<ImageFileManager> secondProvider) {
    // The constructor takes no arguments, so the two dependencies reach the manager only through
    // the injector calls that follow.
    ForumPostQueueManager instance = new ForumPostQueueManager();
    ForumSyncInjector.injectFirst(instance, firstProvider.get());
    ForumSyncInjector.injectSecond(instance, secondProvider.get());
    return instance;
  }
}
