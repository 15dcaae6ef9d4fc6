/*
 * Writes the given ForumApi into the forumApi field of an ArticleHotCommentFragment, the only
 * field it sets.
 */
package com.zenmeza.beautytouch.ui.article;

import com.zenmeza.beautytouch.data.ForumApi;

import dagger.MembersInjector;

public final class ArticleCommentMembersInjector {
  public static void injectForumApi(ArticleHotCommentFragment articleHotCommentFragment,
      ForumApi forumApi) {
    articleHotCommentFragment.forumApi = forumApi;
  }
}
