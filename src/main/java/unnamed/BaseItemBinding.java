/*
 * Keeps the header views of one forum post, handed in once by the constructor and final from then
 * on, beside the post, author and click listener that the layout binds into them.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zenmeza.beautytouch.widget.FollowView;
import com.zenmeza.beautytouch.ui.forum.ForumListAdapter;
import com.zenmeza.common.data.model.ForumPost;
import com.zenmeza.common.data.model.PostUser;

/**
 * Binding of header_forum_detail_layout, the author line and text of a post.
 */
public abstract class BaseItemBinding extends ViewDataBinding {
    public final FollowView followView;
    public final SimpleDraweeView avatarView;
    public final LinearLayout layoutNameTime;
    public final TextView contentView;
    public final TextView nameView;
    public final TextView timeView;
    /**
     * These bound variables are protected and not assigned in this class, so they stay null until
     * a concrete binding stores them.
     */
    protected ForumPost post;
    protected ForumListAdapter.OnItemClickListener onItemClickListener;
    protected PostUser user;

    /**
     * localFieldCount goes to ViewDataBinding as the number of observable fields it tracks for
     * this layout; the three TextView parameters share a type, so swapping them still compiles.
     */
    protected BaseItemBinding(Object bindingComponent, View root, int localFieldCount, FollowView followView, SimpleDraweeView avatarView, LinearLayout layoutNameTime, TextView contentView, TextView nameView, TextView timeView) {
        super(bindingComponent, root, localFieldCount);
        this.followView = followView;
        this.avatarView = avatarView;
        this.layoutNameTime = layoutNameTime;
        this.contentView = contentView;
        this.nameView = nameView;
        this.timeView = timeView;
    }
}
