/*
 * Static setters that put the two API clients onto BeautyTouchVideoView's fields; each call
 * assigns one field and checks nothing.
 */
package com.zenmeza.beautytouch.ui.videoview;

import com.zenmeza.beautytouch.data.ForumApi;
import com.zenmeza.beautytouch.data.RecommendApi;

/** Sets the fields of BeautyTouchVideoView. */
public final class BeautyTouchVideoViewMembersInjector {
  public static void injectForumApi(BeautyTouchVideoView instance, ForumApi value) {
    instance.forumApi = value;
  }

  public static void injectRecommendApi(BeautyTouchVideoView instance, RecommendApi value) {
    instance.recommendApi = value;
  }
}
