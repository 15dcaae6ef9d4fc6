/*
 * Two static setters, one for each FollowView field; each only assigns, so the order in which they
 * are called does not matter.
 */
package com.zenmeza.beautytouch.widget;

import com.zenmeza.beautytouch.data.Api;
import unnamed.UserHelper;

/** Sets the fields of FollowView. */
public final class FollowViewMembersInjector {
  public static void injectApi(FollowView instance, Api value) {
    instance.api = value;
  }

  public static void injectUserHelper(FollowView instance, UserHelper value) {
    instance.userHelper = value;
  }
}
