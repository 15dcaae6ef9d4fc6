/*
 * Assigns the given UserHelper to AnonymousSwitchButton's mUserHelper field, unchecked.
 */
package com.zenmeza.beautytouch.widget;

import unnamed.UserHelper;

/** Sets the field of AnonymousSwitchButton. */
public final class AnonymousSwitchButtonMembersInjector {
  public static void injectUserHelper(AnonymousSwitchButton instance, UserHelper value) {
    instance.mUserHelper = value;
  }
}
