/*
 * Binds a ForumPost to a forum list row. The avatar image, content, author name and created-at
 * time come from the post, and the follow view is bound from a separate user field together with
 * the post. Clicks on the avatar or the name go to an OnItemClickListener along with the post.
 * Changes arrive as bits in dirtyFlags, which executeBindings takes and clears under the lock,
 * updating only the views whose bits are set. Bit 0x8 comes from invalidateAll, while bits 0x1 and
 * 0x2 widen which branches run.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meltatec.hayaa.R;
import com.zenmeza.beautytouch.ui.forum.ForumListAdapter;
import com.zenmeza.beautytouch.ui.forumhot.ForumTagBindings;
import com.zenmeza.beautytouch.widget.FollowView;
import com.zenmeza.common.data.model.BaseUser;
import com.zenmeza.common.data.model.ForumPost;
import com.zenmeza.common.data.model.PostUser;

public class ForumPostItemBinding extends BaseItemBinding implements ClickHandler.ClickListener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Index 6, the LinearLayout with id layoutNameTime, is resolved by its id rather than by a
        // binding tag. That is why it is the one mapped view not given setTag(null).
        sViewsWithIds.put(R.id.layoutNameTime, 6);
    }

    @NonNull
    private final ConstraintLayout rootLayout;
    @Nullable
    private final View.OnClickListener avatarClickListener;
    @Nullable
    private final View.OnClickListener nameClickListener;
    // dirty flags of the pending bindings
    private long dirtyFlags = -1L;

    public ForumPostItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are seven slots: index 0 is the root, and 1 to 6 are passed positionally to the
        // superclass, so the order of the casts must match its constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ForumPostItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (FollowView) bindings[4]
                , (SimpleDraweeView) bindings[1]
                , (LinearLayout) bindings[6]
                , (TextView) bindings[5]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
        );
        this.followView.setTag(null);
        this.avatarView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentView.setTag(null);
        this.nameView.setTag(null);
        this.timeView.setTag(null);
        setRootTag(root);
        // listeners
        avatarClickListener = new ClickHandler(this, 1);
        nameClickListener = new ClickHandler(this, 2);
        invalidateAll();
    }

    @Override
    public final void onClick(int id, @NonNull View v) {
        // Both cases do the same thing, and the clicked View v is what tells the listener whether
        // the avatar or the name was tapped. Listener and post are read into locals once, so the
        // null check and the call use the same objects; a null post is still passed through.
        switch (id) {
            case 1: {
                // localize variables for thread safety
                // OnItemClickListener
                final ForumListAdapter.OnItemClickListener listener = onItemClickListener;
                // post
                final ForumPost post1 = post;

                if (listener != null) {


                    listener.onItemClick(v, post1);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // OnItemClickListener
                final ForumListAdapter.OnItemClickListener listener = onItemClickListener;
                // post
                final ForumPost post1 = post;

                if (listener != null) {


                    listener.onItemClick(v, post1);
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a change made during this pass stays
        // pending for the next one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final ForumPost post = this.post;
        // Captures the PostUser field under another name, because the local BaseUser named user
        // declared below shadows the field for the rest of the method.
        PostUser _user = user;

        // post.getCreatedAt()
        java.lang.String timestampGetTimestamp = null;
        // post.getContent()
        java.lang.String contentGetContent = null;
        // post.getCreatedAt()
        java.lang.String postUpdatedAt = null;
        // post.getUser()
        BaseUser user = null;
        // user.getName()
        java.lang.String userGetName = null;
        // user.avatarUrl()
        java.lang.String userAvartUrl = null;
        // post.getUser().getName()
        java.lang.String postUserGetName = null;

        // Because 0x9 is a subset of 0xb, this test is the same as (dirtyFlags & 0x9) != 0, so the
        // post is read on bit 0x1 or 0x8. For example, flags of 0x2 alone skip these reads, and
        // the 0x9 view block below is skipped as well.
        if ((dirtyFlags & 0xbL) != 0 && (dirtyFlags & 0x9L) != 0) {

                if (post != null) {
                    // read post.getCreatedAt()
                    postUpdatedAt = post.getCreatedAt();

                    // Both timestamp locals hold getCreatedAt, and that value is what the time
                    // view receives.
                    timestampGetTimestamp = postUpdatedAt;
                    // read post.getContent()
                    contentGetContent = post.getContent();
                    // read post.getUser()
                    user = post.getUser();
                }


                // With a null post, or a post without a user, the name and avatar URL stay null
                // and are still written to the views below.
                if (user != null) {
                    // read user.getName()
                    userGetName = user.getName();

                    // read user.avatarUrl()
                    userAvartUrl = user.avatarUrl();
                }


                postUserGetName = userGetName;
        }
        // batch finished

            if ((dirtyFlags & 0xbL) != 0) {

                    // Runs for any of bits 0x1, 0x2 or 0x8 and uses the fields directly, so it
                    // sees the current post and user even when the reads above were skipped.
                    ForumTagBindings.bindFollow(this.followView,   _user, post);
            }
        // batch finished
        if ((dirtyFlags & 0x8L) != 0) {

            // Listeners are attached only on a full invalidate, which the constructor triggers.
            this.avatarView.setOnClickListener(avatarClickListener);
            this.nameView.setOnClickListener(nameClickListener);
        }
        if ((dirtyFlags & 0x9L) != 0) {

                    // The avatar, content, name and time views update together under bit 0x1 or
                    // 0x8, and the time string goes through setHtmlText rather than plain setText.
                    ViewBindingsKt.loadDraweeImage(this.avatarView, userAvartUrl, 34);
                TextViewBindingAdapter.setText(this.contentView, contentGetContent);
                TextViewBindingAdapter.setText(this.nameView, postUserGetName);
                ForumTagBindings.setHtmlText(this.timeView, timestampGetTimestamp);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Replaces pending bits with 0x8, which falls inside every mask tested in
                // executeBindings, so each view is rebound.
                dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so this never requests a rebind.
        switch (localFieldId) {
            case 0:
                return false;
        }
        return false;
    }

}
