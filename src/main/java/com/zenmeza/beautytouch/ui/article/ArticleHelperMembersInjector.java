package com.zenmeza.beautytouch.ui.article;

import com.zenmeza.beautytouch.data.ForumApi;

import unnamed.pf1;

/**
 * A single setter that places the ForumApi on an ArticleCommentFragment.
 */
public final class ArticleHelperMembersInjector implements pf1<ArticleCommentFragment> {
  public static void injectForumApi(ArticleCommentFragment articleCommentFragment,
      ForumApi forumApi) {
    articleCommentFragment.forumApi = forumApi;
  }
}
