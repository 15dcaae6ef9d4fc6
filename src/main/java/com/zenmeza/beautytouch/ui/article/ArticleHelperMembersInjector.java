/*
 * Puts the given ForumApi into the forumApi field of an ArticleCommentFragment, the only field it
 * sets.
 */
package com.zenmeza.beautytouch.ui.article;

import com.zenmeza.beautytouch.data.ForumApi;

import dagger.MembersInjector;

public final class ArticleHelperMembersInjector {
  public static void injectForumApi(ArticleCommentFragment articleCommentFragment,
      ForumApi forumApi) {
    articleCommentFragment.forumApi = forumApi;
  }
}
