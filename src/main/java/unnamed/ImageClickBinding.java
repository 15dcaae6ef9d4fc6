/*
 * Data binding for a layout with an image area, a topic-count text, a content text and a root
 * ConstraintLayout. Each setter stores its value, sets one dirty bit and requests a rebind.
 * executeBindings then takes the bits and pushes the item's logo, post count and content to the
 * child views, and selected and highlighted to the root's padding helper.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zenmeza.period.ui.widget.ImageClickLoadLayout;

public class ImageClickBinding extends ItemForumHotLayoutBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  private final ConstraintLayout rootLayout;

  /**
   * Bits: 0x1 selected, 0x2 highlighted, 0x4 item, 0x8 invalidateAll; -1 sets every bit, so a
   * binding is pending from construction.
   */
  private long mDirtyFlags = -1;

  public ImageClickBinding(DataBindingComponent bindingComponent, View root) {
    // 4 is the number of tagged views, mapped into bindings[0] to bindings[3].
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private ImageClickBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageClickLoadLayout) bindings[1]
        , (TextView) bindings[3]
        , (TextView) bindings[2]
        );
    this.imageClickLayout.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.topicCountText.setTag(null);
    this.contentText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
        // 0x8 lies in both masks that executeBindings tests, 0xc and 0xb, so every view is
        // rebound.
        mDirtyFlags = 8;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observed fields are registered, so nothing here sets dirty bits.
    return false;
  }

  @Override
  public void setSelected(Boolean selected) {
    this.selected = selected;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(12);
    super.requestRebind();
  }
  @Override
  public void setHighlighted(Boolean highlighted) {
    this.highlighted = highlighted;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }
  @Override
  public void setItem(ForumTagDetailData item) {
    this.item = item;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(9);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The bits are copied and cleared under the lock, so a setter that runs during binding sets
      // fresh bits for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.Boolean selected = this.selected;
    java.lang.Boolean highlighted = this.highlighted;
    ForumTagDetailData item = this.item;
    java.lang.String itemLogoWebp = null;
    int itemPostsCount = 0;
    java.lang.String itemContent = null;

    if ((dirtyFlags & 0xcL) != 0) {



                // With a null item, the views get null text and a count of 0.
                if (item != null) {
                    // read item.logoWebp
                    itemLogoWebp = item.getLogoWebp();
                    // read item.postsCount
                    itemPostsCount = item.getPostsCount();
                    // read item.content
                    itemContent = item.getContent();
                }
    }
    if ((dirtyFlags & 0xcL) != 0) {

        ViewBindingsKt.setLoadParams(this.imageClickLayout, itemLogoWebp, 140);
        com.zenmeza.beautytouch.ui.forumhot.ForumTagBindings.setTopicCount(this.topicCountText, itemPostsCount);
        TextViewBindingAdapter.setText(this.contentText, itemContent);
    }
    // 0xb covers selected, highlighted and invalidateAll, so an item change alone leaves the
    // padding untouched.
    if ((dirtyFlags & 0xbL) != 0) {

        com.zenmeza.beautytouch.ui.forumhot.ForumTagBindings.setTagPadding(this.rootLayout, selected, highlighted);
    }
  }
}
