/*
 * Holds the views of one forum post row, fixed by the constructor, plus two bound variables: the
 * post's view model and the list item's actions. The bottom buttons are a nested binding
 * registered as contained, so its rebind requests go through this row's binding. Concrete
 * subclasses supply the setters that bring both variables into the views.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenmeza.beautytouch.ui.forum.ForumImagesLayout;
import com.zenmeza.beautytouch.ui.forum.ForumPostActions;
import com.zenmeza.beautytouch.ui.forum.PostItemViewModel;
import com.zenmeza.beautytouch.widget.FollowView;

/**
 * Binding of layout_forum_item_view, a forum post in a list: author, text, images, tag, the
 * upload state of a post being sent, and the bottom buttons (bottomLayout).
 */
public abstract class ForumPostBindingBase extends ViewDataBinding {
    public final FollowView avatarFollowView;
    /**
     * A binding of its own for the included bottom layout, not a plain view, so its buttons are
     * reached through its fields.
     */
    public final ForumBottomLayoutBinding bottomLayout;
    public final FrameLayout contentLayout;
    public final ImageView deleteButton;
    public final ForumImagesLayout imagesLayout;
    public final ImageView editButton;
    public final ImageView shareButton;
    public final SimpleDraweeView avatarImage;
    public final ImageView headerIcon;
    public final ImageView failedIcon;
    public final LinearLayout userInfoLayout;
    public final FrameLayout postBodyLayout;
    public final View topDivider;
    public final TextView postContentText;
    public final TextView postTagText;
    public final TextView failedText;
    public final TextView usernameText;
    public final TextView retryText;
    public final TextView postTimeText;
    public final TextView createdAtText;
    /**
     * Both bound variables are protected and not written in this class; they stay null until a
     * concrete setter stores them.
     */
    protected PostItemViewModel viewModel;
    protected ForumPostActions listItem;

    /**
     * Many parameters share the ImageView or TextView type, so two swapped arguments compile
     * silently and put the wrong view in a field; localFieldCount is the number of observable
     * fields ViewDataBinding tracks.
     */
    protected ForumPostBindingBase(Object bindingComponent, View root, int localFieldCount, FollowView avatarFollowView,
                                   ForumBottomLayoutBinding bottomLayout, FrameLayout contentLayout, ImageView deleteButton,
                                   ForumImagesLayout imagesLayout, ImageView editButton, ImageView shareButton,
                                   SimpleDraweeView avatarImage, ImageView headerIcon, ImageView failedIcon,
                                   LinearLayout userInfoLayout, FrameLayout postBodyLayout, View topDivider,
                                   TextView postContentText, TextView postTagText, TextView failedText,
                                   TextView usernameText, TextView retryText, TextView postTimeText,
                                   TextView createdAtText) {
        super(bindingComponent, root, localFieldCount);
        this.avatarFollowView = avatarFollowView;
        this.bottomLayout = bottomLayout;
        // Makes this binding the container of bottomLayout, so a rebind the nested binding
        // requests is passed up to this one instead of being scheduled on its own.
        setContainedBinding(bottomLayout);
        this.contentLayout = contentLayout;
        this.deleteButton = deleteButton;
        this.imagesLayout = imagesLayout;
        this.editButton = editButton;
        this.shareButton = shareButton;
        this.avatarImage = avatarImage;
        this.headerIcon = headerIcon;
        this.failedIcon = failedIcon;
        this.userInfoLayout = userInfoLayout;
        this.postBodyLayout = postBodyLayout;
        this.topDivider = topDivider;
        this.postContentText = postContentText;
        this.postTagText = postTagText;
        this.failedText = failedText;
        this.usernameText = usernameText;
        this.retryText = retryText;
        this.postTimeText = postTimeText;
        this.createdAtText = createdAtText;
    }

    /**
     * Abstract like setListItem: the row receives its view model and actions only through these
     * two setters.
     */
    public abstract void setPostViewModel(PostItemViewModel viewModel);

    public abstract void setListItem(ForumPostActions listItem);
}
