/*
 * Data-binding class for a list row that holds a read-history label, an included read-label layout
 * and an included forum item layout. Each setter stores its value, ORs in its own dirty bit,
 * notifies the property and requests a rebind. executeBindings takes a snapshot of the bits and
 * clears them under the lock, pushes only the changed values into the views and the two included
 * bindings, and then executes both included bindings. Bit 0x20 comes from invalidateAll and is
 * part of every mask, so a full invalidation rebinds everything.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.meltatec.hayaa.R;
import com.zenmeza.beautytouch.ui.article.ArticleAdapter;
import com.zenmeza.beautytouch.ui.forum.ForumPostActions;
import com.zenmeza.beautytouch.ui.forum.PostItemViewModel;
import com.zenmeza.common.data.model.Article;

public class ArticleItemBinding extends ArticleItemBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds = null;

    static {
        // Four bindings in total: the root at index 0 includes the two layouts, which end up at
        // binding indices 2 and 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"layout_article_read_label", "layout_forum_item_view"}, new int[]{2, 3}, new int[]{R.layout.layout_article_read_label, R.layout.layout_forum_item_view});
    }

    private final ArticleHeaderBinding mLayoutReadLabel;

    private final LinearLayout mRoot;

    /**
     * Starts at -1, with all bits set, so the object reports pending bindings until the
     * constructor's invalidateAll narrows the flags to 0x20.
     */
    private long mDirtyFlags = -1;

    public ArticleItemBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills four slots: 0 is the root LinearLayout, 1 is the label TextView, and 2
        // and 3 are the included bindings.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ArticleItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; forumItemLayout is local field 0, which is
        // the only case onFieldChange handles.
        super(bindingComponent, root, 1
            , (ForumPostBindingBase) bindings[3]
            , (TextView) bindings[1]
        );
        this.mLayoutReadLabel = (ArticleHeaderBinding) bindings[2];
        // Links the included read-label binding to this one as a child binding.
        setContainedBinding(this.mLayoutReadLabel);
        this.mRoot = (LinearLayout) bindings[0];
        // The tags were only needed by mapBindings to find the views, so they are cleared.
        this.mRoot.setTag(null);
        this.readHistoryLabel.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is an assignment rather than an OR, so any pending bits are replaced by 0x20
            // alone, which every mask in executeBindings matches.
            mDirtyFlags = 0x20L;
        }
        mLayoutReadLabel.invalidateAll();
        forumItemLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending work is reported if this object has dirty bits or if either included binding has
        // its own.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mLayoutReadLabel.hasPendingBindings()) {
            return true;
        }
        if (forumItemLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Routes variable ids 1, 6, 2 and 13 to their setters; any other id returns false and
        // stores nothing.
        if (1 == variableId) {
            setReadHistoryItem((ArticleAdapter.ItemCallback) variable);
        } else if (6 == variableId) {
            setArticle((Article) variable);
        } else if (2 == variableId) {
            setForumItem((PostItemViewModel) variable);
        } else if (13 == variableId) {
            setForumHandler((ForumPostActions) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setReadHistoryItem(ArticleAdapter.ItemCallback ReadHistoryItem) {
        this.mReadHistoryItem = ReadHistoryItem;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public void setArticle(Article Article) {
        this.mArticle = Article;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    public void setForumItem(PostItemViewModel ForumItem) {
        this.mForumItem = ForumItem;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public void setForumHandler(ForumPostActions ForumHandler) {
        this.mForumHandler = ForumHandler;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeForumItemLayout((ForumPostBindingBase) object, fieldId);
        }
        return false;
    }

    private boolean onChangeForumItemLayout(ForumPostBindingBase forumItemLayout, int fieldId) {
        // Only fieldId 0 marks bit 0x1; no mask in executeBindings tests 0x1, so this only causes
        // the child bindings to be executed again.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking the snapshot and clearing the flags under the lock means a setter that runs
        // during binding sets fresh bits for the next pass instead of having them wiped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ArticleAdapter.ItemCallback readHistoryItem = mReadHistoryItem;
        Article article = mArticle;
        PostItemViewModel forumItem = mForumItem;
        ForumPostActions forumHandler = mForumHandler;

        String articleFormatReadHistoryLabel = null;
        int labelVisibleArticleIsShowReadHistoryLabel = 0;
        boolean articleIsShowReadHistoryLabel = false;

        // 0x24 matches the article bit 0x4 or the invalidate bit 0x20; a null article leaves the
        // text null and the visibility GONE.
        if ((dirtyFlags & 0x24L) != 0) {


                if (article != null) {
                    // read article.formatReadHistoryLabel
                    articleFormatReadHistoryLabel = article.getFormatReadHistoryLabel();
                    // read article.showReadHistoryLabel
                    articleIsShowReadHistoryLabel = article.isShowReadHistoryLabel();
                }
            // The 0x40 and 0x80 bits are set only on the local copy, and nothing below tests them.
            if((dirtyFlags & 0x24L) != 0) {
                if (articleIsShowReadHistoryLabel) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }


                // read article.showReadHistoryLabel ? View.VISIBLE : View.GONE
                labelVisibleArticleIsShowReadHistoryLabel = articleIsShowReadHistoryLabel ? View.VISIBLE : View.GONE;
        }
        // Example: setForumHandler sets 0x10, and 0x10 & 0x30 is non-zero, so the handler is
        // pushed; 0x10 & 0x24 is 0, so the article views are left untouched.
        if ((dirtyFlags & 0x30L) != 0) {
            this.forumItemLayout.setListItem(forumHandler);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            this.forumItemLayout.setPostViewModel(forumItem);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            this.mLayoutReadLabel.setArticle(article);
            TextViewBindingAdapter.setText(this.readHistoryLabel, articleFormatReadHistoryLabel);
            this.readHistoryLabel.setVisibility(labelVisibleArticleIsShowReadHistoryLabel);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            this.mLayoutReadLabel.setPresenter(readHistoryItem);
        }
        // Runs after the values are pushed, so the children bind with the new data in the same
        // pass.
        ViewDataBinding.executeBindingsOn(this.mLayoutReadLabel);
        ViewDataBinding.executeBindingsOn(this.forumItemLayout);
    }
}
