/*
 * Sets three fields of SystemMessageFragment: messageHelper gets a MessageRepository, api an Api,
 * and redPointManager a RedPointStore. Each method is a single assignment with no null check, so
 * passing null clears the field.
 */
package com.zenmeza.beautytouch.ui.user;

import com.zenmeza.beautytouch.data.Api;

import dagger.MembersInjector;
import unnamed.RedPointStore;

public final class UserPresenterInjector {
  public static void injectUserData(SystemMessageFragment instance,
      MessageRepository userDataProvider) {
    instance.messageHelper = userDataProvider;
  }

  public static void injectApi(SystemMessageFragment instance, Api apiProvider) {
    instance.api = apiProvider;
  }

  public static void injectSession(SystemMessageFragment instance,
      RedPointStore redPointManagerProvider) {
    instance.redPointManager = redPointManagerProvider;
  }
}
