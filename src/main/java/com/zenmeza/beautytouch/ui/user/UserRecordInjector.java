package com.zenmeza.beautytouch.ui.user;

import unnamed.MembersInjector;
import unnamed.UserHelper;

public final class UserRecordInjector implements MembersInjector<MsgBoxFragment> {
  /**
   * On MsgBoxFragment the UserHelper field is named helper, not userHelper as on the other
   * fragments.
   */
  public static void injectRepository(MsgBoxFragment instance, UserHelper repositoryProvider) {
    instance.helper = repositoryProvider;
  }

  public static void injectUserData(MsgBoxFragment instance,
      MessageRepository userDataProvider) {
    instance.messageHelper = userDataProvider;
  }
}
