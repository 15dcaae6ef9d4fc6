/*
 * Creates MessageRepository objects for Dagger. get() draws one Api and one RedPointStore from the
 * stored providers and builds a new repository. UserDataStoreInjector sets both of its fields
 * before the repository is returned.
 */
package com.zenmeza.beautytouch.ui.user;

import com.zenmeza.beautytouch.data.Api;

import dagger.internal.Factory;
import javax.inject.Provider;
import unnamed.RedPointStore;

public final class UserDataStoreFactory implements Factory<MessageRepository> {
  private final Provider<Api> apiProvider;

  private final Provider<RedPointStore> sessionProvider;

  public UserDataStoreFactory(Provider<Api> apiProvider,
      Provider<RedPointStore> sessionProvider) {
    this.apiProvider = apiProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public MessageRepository get() {
    // A new repository is built on each call, so callers never share one through this method.
    return provideUserDataStore(apiProvider, sessionProvider);
  }

  public static UserDataStoreFactory create(Provider<Api> apiProvider,
      Provider<RedPointStore> sessionProvider) {
    return new UserDataStoreFactory(apiProvider, sessionProvider);
  }

  public static MessageRepository provideUserDataStore(Provider<Api> apiProvider,
      Provider<RedPointStore> sessionProvider) {
    // The constructor takes no arguments, so the Api and RedPointStore reach the repository only
    // through the two injector calls below.
    MessageRepository instance = new MessageRepository();
    UserDataStoreInjector.injectApi(instance, apiProvider.get());
    UserDataStoreInjector.injectSession(instance, sessionProvider.get());
    return instance;
  }
}
