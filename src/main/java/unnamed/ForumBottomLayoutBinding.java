/*
 * Holds the comment, share and like button views under a post, set once by the constructor, and
 * the post actions that a concrete binding wires to them through setPost.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.zenmeza.beautytouch.ui.forum.ForumPostActions;
import com.zenmeza.beautytouch.ui.widget.IconTextButton;

/**
 * Binding of forum_bottom_layout, the comment, share and like buttons under a post.
 */
public abstract class ForumBottomLayoutBinding extends ViewDataBinding {
    public final ImageView ivDivider;
    public final IconTextButton commentButton;
    public final TextView tvPlusOne;
    public final IconTextButton shareButton;
    public final IconTextButton zanButton;
    /**
     * Protected and not assigned here, so it stays null until a concrete binding stores it.
     */
    protected ForumPostActions postActions;

    /**
     * localFieldCount tells ViewDataBinding how many observable fields this layout tracks.
     */
    protected ForumBottomLayoutBinding(Object bindingComponent, View root, int localFieldCount, ImageView ivDivider,
                                       IconTextButton commentButton, TextView tvPlusOne, IconTextButton shareButton,
                                       IconTextButton zanButton) {
        super(bindingComponent, root, localFieldCount);
        this.ivDivider = ivDivider;
        this.commentButton = commentButton;
        this.tvPlusOne = tvPlusOne;
        this.shareButton = shareButton;
        this.zanButton = zanButton;
    }

    /**
     * This is the only way to hand the actions in from outside, since postActions is protected.
     */
    public abstract void setPost(ForumPostActions post);
}
