/*
 * Sets two fields of MsgBoxFragment: the UserHelper goes into a field named helper, and the
 * MessageRepository into messageHelper.
 */
package com.zenmeza.beautytouch.ui.user;

import dagger.MembersInjector;
import unnamed.UserHelper;

public final class UserRecordInjector {
  public static void injectRepository(MsgBoxFragment instance, UserHelper repositoryProvider) {
    instance.helper = repositoryProvider;
  }

  public static void injectUserData(MsgBoxFragment instance,
      MessageRepository userDataProvider) {
    instance.messageHelper = userDataProvider;
  }
}
