/*
 * Declares one visit overload per list fragment type, so an implementation can handle each screen
 * separately. Fragments get their ContentVisitor from the hosting activity's activityComponent
 * through the contentVisitor extension. Kotlin chooses an overload from the argument's
 * compile-time type, not its runtime class.
 */
package unnamed

import com.zenmeza.beautytouch.ui.article.ArticleListFragment
import com.zenmeza.beautytouch.ui.article.ArticleListFragment2
import com.zenmeza.beautytouch.ui.article.BaseArticleListFragment
import com.zenmeza.beautytouch.ui.article.RecommendArticleFragment
import com.zenmeza.beautytouch.ui.article.SelectedArticleFragment
import com.zenmeza.beautytouch.ui.forum.ForumHotListFragment
import com.zenmeza.beautytouch.ui.forum.ForumKindListFragment
import com.zenmeza.beautytouch.ui.forum.ForumListFragment
import com.zenmeza.beautytouch.ui.forum.ForumTagListFragment
import com.zenmeza.beautytouch.ui.forum.FollowedForumListFragment
import com.zenmeza.beautytouch.ui.forum.UserPostsFragment
import com.zenmeza.beautytouch.ui.user.ArticleTagListFragment
import com.zenmeza.beautytouch.ui.user.CollectForumFragment

interface ContentVisitor {
    fun visit(fragment: SelectedArticleFragment)

    fun visit(fragment: ArticleListFragment)

    /**
     * A reference declared as BaseArticleListFragment binds here at compile time even when the
     * object's runtime class has its own overload.
     */
    fun visit(fragment: BaseArticleListFragment)

    fun visit(fragment: ArticleListFragment2)

    fun visit(fragment: RecommendArticleFragment)

    fun visit(fragment: ForumListFragment)

    fun visit(fragment: ForumKindListFragment)

    fun visit(fragment: ForumTagListFragment)

    fun visit(fragment: FollowedForumListFragment)

    fun visit(fragment: UserPostsFragment)

    fun visit(fragment: ForumHotListFragment)

    fun visit(fragment: ArticleTagListFragment)

    fun visit(fragment: CollectForumFragment)
}
