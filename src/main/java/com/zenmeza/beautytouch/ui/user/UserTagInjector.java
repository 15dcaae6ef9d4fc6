/*
 * Stores an AppPreferences in the sharePreferenceUtils field of a ForumFilterFragment.
 */
package com.zenmeza.beautytouch.ui.user;

import dagger.MembersInjector;
import unnamed.AppPreferences;

public final class UserTagInjector {
  public static void injectPresenter(ForumFilterFragment instance,
      AppPreferences presenterProvider) {
    instance.sharePreferenceUtils = presenterProvider;
  }
}
