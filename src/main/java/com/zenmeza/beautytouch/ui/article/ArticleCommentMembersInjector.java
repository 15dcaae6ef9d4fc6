package com.zenmeza.beautytouch.ui.article;

import com.zenmeza.beautytouch.data.ForumApi;

import unnamed.pf1;

/**
 * A single setter that places the ForumApi on an ArticleHotCommentFragment.
 */
public final class ArticleCommentMembersInjector implements pf1<ArticleHotCommentFragment> {
  public static void injectForumApi(ArticleHotCommentFragment articleHotCommentFragment,
      ForumApi forumApi) {
    articleHotCommentFragment.forumApi = forumApi;
  }
}
