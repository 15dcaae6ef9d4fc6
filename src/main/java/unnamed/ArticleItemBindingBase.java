package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.zenmeza.beautytouch.ui.article.ArticleAdapter;
import com.zenmeza.beautytouch.ui.forum.ForumPostActions;
import com.zenmeza.beautytouch.ui.forum.PostItemViewModel;
import com.zenmeza.common.data.model.Article;

/**
 * Binding of item_forum_in_article_layout, a forum post shown in the article list: the post item
 * view (forumItemLayout) under the read label and the read-history line.
 */
public abstract class ArticleItemBindingBase extends ViewDataBinding {
    public final ForumPostBindingBase forumItemLayout;
    public final TextView readHistoryLabel;
    protected ArticleAdapter.ItemCallback mReadHistoryItem;
    protected Article mArticle;
    protected PostItemViewModel mForumItem;
    protected ForumPostActions mForumHandler;

    protected ArticleItemBindingBase(Object bindingComponent, View root, int localFieldCount,
                                     ForumPostBindingBase forumItemLayout, TextView readHistoryLabel) {
        super(bindingComponent, root, localFieldCount);
        this.forumItemLayout = forumItemLayout;
        setContainedBinding(forumItemLayout);
        this.readHistoryLabel = readHistoryLabel;
    }

    /** The post's view model, which the list item's clicks go through. */
    public PostItemViewModel getForumItem() {
        return mForumItem;
    }

    public abstract void setReadHistoryItem(ArticleAdapter.ItemCallback readHistoryItem);

    public abstract void setArticle(Article article);

    public abstract void setForumItem(PostItemViewModel forumItem);

    public abstract void setForumHandler(ForumPostActions forumHandler);
}
