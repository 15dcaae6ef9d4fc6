/*
 * Stores a UserHelper in the userHelper field of a UserForumCenterFragment by direct assignment.
 */
package com.zenmeza.beautytouch.ui.user;

import dagger.MembersInjector;
import unnamed.UserHelper;

public final class UserBadgeInjector {
  public static void injectRepository(UserForumCenterFragment instance,
      UserHelper repositoryProvider) {
    instance.userHelper = repositoryProvider;
  }
}
