/*
 * Data binding for a header row with an icon and a label. setVisible and setItem store their
 * values and mark dirty bits, and executeBindings applies the icon's visibility and sets the
 * item's tag name on the label. setVariable routes the generic variable ids 14 and 17 to those two
 * setters.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class HeaderBinding extends HeaderBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final ImageView mIconView;
    private final TextView mLabelView;
    /**
     * Bits: 0x1 means visible changed, 0x2 means item changed and 0x4 means a full rebind; the
     * initial -1 sets them all.
     */
    private long mDirtyFlags = -1L;

    public HeaderBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    /**
     * Returns false for any other id, telling the caller that the variable does not belong to this
     * layout. Id 14 must carry a Boolean because the value is unboxed.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (14 == variableId) {
            setVisible((boolean) variable);
        } else if (17 == variableId) {
            setItem((PostCellTag) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setVisible(boolean Visible) {
        this.visible = Visible;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    public void setItem(PostCellTag Item) {
        this.item = Item;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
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

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * mapBindings fills three slots: slot 0 is the root layout, slot 1 the icon and slot 2 the
     * label.
     */
    private HeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[0]
        );
        this.rootLayout.setTag(null);
        this.mIconView = (ImageView) bindings[1];
        this.mIconView.setTag(null);
        this.mLabelView = (TextView) bindings[2];
        this.mLabelView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Mask 0x5 fires on a visibility change or a full rebind, and 0x6 on an item change or a full
     * rebind. So setVisible(false) on its own only sets the icon to GONE and leaves the label
     * untouched.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean visibleBoolean0 = false;
        int visibleViewVISIBLEViewGONE1 = 0;
        boolean visible = this.visible;
        String itemTagName = null;
        PostCellTag item = this.item;

        if ((dirtyFlags & 0x5L) != 0) {

            visibleBoolean0 = visible;
            if((dirtyFlags & 0x5L) != 0) {
                if(visibleBoolean0) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            visibleViewVISIBLEViewGONE1 = ((visibleBoolean0) ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // A null item leaves itemTagName null, and that null is what gets set as the label
            // text.
            if (item != null) {
                // read item.tagName
                itemTagName = item.getTagName();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.mIconView.setVisibility(visibleViewVISIBLEViewGONE1);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.mLabelView, itemTagName);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
