/*
 * Assigns the given ForumApi to CommentInputHelper's forumApi field, unchecked.
 */
package com.zenmeza.beautytouch.ui.widget;

import com.zenmeza.beautytouch.data.ForumApi;

/** Sets the field of CommentInputHelper. */
public final class CommentInputHelperMembersInjector {
  public static void injectForumApi(CommentInputHelper instance, ForumApi value) {
    instance.forumApi = value;
  }
}
