package com.zenmeza.beautytouch.ui.forum;

import com.zenmeza.beautytouch.data.ForumApi;

import dagger.MembersInjector;

/**
 * A injector for ForumHotCommentFragment objects.
 */
public final class ForumUserInjector {

    /**
     * Sets the forum api.
     *
     * @param instance the instance
     * @param forumApi the forum api
     */
    public static void setForumApi(ForumHotCommentFragment instance, ForumApi forumApi) {
        // This is a plain field write with no null check, so null is stored as given.
        instance.forumApi = forumApi;
    }
}
