/*
 * Data binding for a forum post's bottom bar. setPost stores the actions object, marks it dirty
 * and requests a rebind; executeBindings later copies enabled states, formatted counts, the liked
 * state and click listeners onto the three buttons. A long of dirty bits, guarded by synchronizing
 * on this, is shared by the setter, invalidateAll, hasPendingBindings and executeBindings.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meltatec.hayaa.R;
import com.zenmeza.beautytouch.ui.article.ArticleHelper;
import com.zenmeza.beautytouch.ui.forum.ForumPostActions;
import com.zenmeza.beautytouch.ui.widget.IconTextButton;
import com.zenmeza.common.data.model.ForumPost;

/**
 * Binds a ForumPostActions to the comment, share and like buttons. Comment and share use per-post
 * listener objects, while like goes through ClickHandler into onClick.
 */
public class ForumPostBinding extends ForumBottomLayoutBinding implements ClickHandler.ClickListener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views without binding expressions are mapped to slots 4 and 5 of the six-element array that
     * mapBindings fills; the constructor reads tvPlusOne and ivDivider from those slots.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tvPlusOne, 4);
        sViewsWithIds.put(R.id.ivDivider, 5);
    }

    private CommentClickListener commentClickListener;
    private ShareClickListener shareClickListener;
    /**
     * Bit 0x1 means the post changed and 0x2 means everything must be rebound; the starting value
     * of -1 sets every bit before the first binding.
     */
    private long mDirtyFlags = -1L;
    private final ConstraintLayout mRoot;
    /**
     * Created once in the constructor with source id 1, so it only needs attaching when the 0x2
     * bit is set.
     */
    private final View.OnClickListener mLikeCallback;

    public ForumPostBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    @Override
    public void setPost(ForumPostActions post) {
        this.postActions = post;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Assigns 0x2 rather than ORing it in; executeBindings treats 0x2 as covering both the post
     * fields and the like listener.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Clears the tags on the root and the three buttons, records the root tag, and ends with
     * invalidateAll so that the first pass sets every bit.
     */
    private ForumPostBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[5]
                , (IconTextButton) bindings[3]
                , (TextView) bindings[4]
                , (IconTextButton) bindings[1]
                , (IconTextButton) bindings[2]
        );
        this.mRoot = (ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        this.commentButton.setTag(null);
        this.shareButton.setTag(null);
        this.zanButton.setTag(null);
        setRootTag(root);
        // listeners
        mLikeCallback = new ClickHandler(this, 1);
        invalidateAll();
    }

    /**
     * Snapshots and zeroes the dirty bits under the lock, so a setter called mid-pass sets new
     * bits that trigger a later pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean postCanComment = false;
        boolean postCanZan = false;
        int postCommentsCount = 0;
        int postShareTimes = 0;
        View.OnClickListener postCommentListener = null;
        View.OnClickListener postShareListener = null;
        ForumPost postPost = null;
        String postPostCommentsCountInt0 = null;
        String postPostShareTimesInt1 = null;
        boolean postCanShare = false;
        boolean postPostIsLiked = false;
        int postPostLikesCount = 0;
        String postPostLikesCountInt2 = null;
        ForumPostActions post = postActions;

        if ((dirtyFlags & 0x3L) != 0) {

            // With a null post the can-flags stay false, so all three buttons are disabled,
            // comment and share get a null listener, and each count passed to formatCount is 0.
            if (post != null) {
                // read post.commentClick
                postCommentListener = (((commentClickListener == null) ? (commentClickListener = new CommentClickListener()) : commentClickListener).setPost(post));
                // read post.canComment
                postCanComment = post.getCanComment();
                // read post.canZan
                postCanZan = post.getCanZan();
                // read post.post
                postPost = post.getPost();
                // read post.shareClick
                postShareListener = (((shareClickListener == null) ? (shareClickListener = new ShareClickListener()) : shareClickListener).setPost(post));
                // read post.canShare
                postCanShare = post.getCanShare();
            }


            // Counts and the liked state come from the wrapped ForumPost. When it is null they
            // stay 0 and false, while the can-flags from the actions still apply.
            if (postPost != null) {
                // read post.commentsCount
                postCommentsCount = postPost.getCommentsCount();
                // read post.shareTimes
                postShareTimes = postPost.getShareTimes();
                // read post.isLiked()
                postPostIsLiked = postPost.isLiked();
                // read post.likesCount
                postPostLikesCount = postPost.getLikesCount();
            }
            // read ArticleHelper.formatCount(post.commentsCount)
            postPostCommentsCountInt0 = ArticleHelper.formatCount(postCommentsCount);
            // read ArticleHelper.formatCount(post.shareTimes)
            postPostShareTimesInt1 = ArticleHelper.formatCount(postShareTimes);
            // read ArticleHelper.formatCount(post.likesCount)
            postPostLikesCountInt2 = ArticleHelper.formatCount(postPostLikesCount);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.commentButton.setEnabled(postCanComment);
            this.commentButton.setText(postPostCommentsCountInt0);
            ViewBindingsKt.setDebouncedClick(this.commentButton, postCommentListener);
            ViewBindingsKt.setDebouncedClick(this.shareButton, postShareListener);
            this.shareButton.setEnabled(postCanShare);
            this.shareButton.setText(postPostShareTimesInt1);
            this.zanButton.setEnabled(postCanZan);
            this.zanButton.setText(postPostLikesCountInt2);
            ViewBindingsKt.setSelected(this.zanButton, postPostIsLiked);
        }
        // Only a full rebind reattaches the like callback. A plain setPost leaves the existing
        // callback in place, and because it reads postActions at click time it still reaches the
        // new post.
        if ((dirtyFlags & 0x2L) != 0) {
            ViewBindingsKt.setDebouncedClick(this.zanButton, mLikeCallback);
        }
    }

    // Like button callback, forwarded to the bound actions
    @Override
    public final void onClick(int sourceId, View callbackView) {
        // Ignores sourceId and passes the plus-one label and the like button to onZanClick; a
        // click with no post bound does nothing.
        ForumPostActions post = postActions;
        if (post != null) {
            post.onZanClick(this.tvPlusOne, this.zanButton);
        }
    }

    /**
     * Returns false because no observable fields are registered; the constructor passes 0 as their
     * count.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // Listener Stub Implementations
    public static class ShareClickListener implements View.OnClickListener {
        private ForumPostActions post;

        /**
         * Returns null for a null value, so the binding attaches no listener; otherwise it returns
         * this same reused instance. onClick therefore only runs after a non-null post has been
         * set.
         */
        public ShareClickListener setPost(ForumPostActions value) {
            this.post = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.post.onShareClick(arg0);
        }
    }

    public static class CommentClickListener implements View.OnClickListener {
        private ForumPostActions post;

        /**
         * Follows the same contract as ShareClickListener.setPost and forwards clicks to
         * onCommentClick.
         */
        public CommentClickListener setPost(ForumPostActions value) {
            this.post = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.post.onCommentClick(arg0);
        }
    }

}
