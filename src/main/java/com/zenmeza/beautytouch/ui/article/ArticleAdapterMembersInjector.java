/*
 * Sets the Api and ForumApi fields of a CommentReplyFragment, not of an adapter. Each static
 * method copies its argument into one field.
 */
package com.zenmeza.beautytouch.ui.article;

import com.zenmeza.beautytouch.data.Api;
import com.zenmeza.beautytouch.data.ForumApi;

import dagger.MembersInjector;

public final class ArticleAdapterMembersInjector {
  public static void injectApi(CommentReplyFragment commentReplyFragment, Api api) {
    commentReplyFragment.api = api;
  }

  public static void injectForumApi(CommentReplyFragment commentReplyFragment, ForumApi forumApi) {
    commentReplyFragment.forumApi = forumApi;
  }
}
