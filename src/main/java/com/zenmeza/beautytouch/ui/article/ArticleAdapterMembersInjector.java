package com.zenmeza.beautytouch.ui.article;

import com.zenmeza.beautytouch.data.Api;
import com.zenmeza.beautytouch.data.ForumApi;

import unnamed.pf1;

/**
 * Sets the Api and ForumApi fields on a CommentReplyFragment, replacing any earlier value.
 */
public final class ArticleAdapterMembersInjector implements pf1<CommentReplyFragment> {
  public static void injectApi(CommentReplyFragment commentReplyFragment, Api api) {
    commentReplyFragment.api = api;
  }

  public static void injectForumApi(CommentReplyFragment commentReplyFragment, ForumApi forumApi) {
    commentReplyFragment.forumApi = forumApi;
  }
}
