package com.zenmeza.beautytouch.ui.user;

import unnamed.MembersInjector;
import unnamed.PreferenceStore;

public final class UserTagInjector implements MembersInjector<ForumFilterFragment> {
  /**
   * Stores the PreferenceStore in sharePreferenceUtils as given, null included.
   */
  public static void injectPresenter(ForumFilterFragment instance,
      PreferenceStore presenterProvider) {
    instance.sharePreferenceUtils = presenterProvider;
  }
}
