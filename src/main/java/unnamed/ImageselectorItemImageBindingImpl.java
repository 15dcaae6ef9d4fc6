/*
 * Binds one tile of the image picker by hand. setData, setSelected and setEnabled store their
 * value in ImageCardBinding's fields and mark the binding dirty. executeBindings then sets the
 * visibility of the three overlay views from those values.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;

import com.zenmeza.beautytouch.ui.widget.HayaaSimpleDraweeView;

/**
 * Binding of imageselector_item_image: the gif mark, and the check mark and mask of a selected image.
 */
public class ImageselectorItemImageBindingImpl extends ImageCardBinding {
    private boolean dirty = true;

    public ImageselectorItemImageBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }

    private ImageselectorItemImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The tagged views reach the superclass out of index order: bindings[2], bindings[4], the
        // drawee at bindings[1], then bindings[3]. Reordering them moves the overlays to other
        // views.
        super(bindingComponent, root, 0, (ImageView) bindings[2], (ImageView) bindings[4],
                (HayaaSimpleDraweeView) bindings[1], (ImageView) bindings[3]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setData(ImageItem data) {
        mData = data;
        invalidateAll();
    }

    @Override
    public void setSelected(boolean selected) {
        mSelected = selected;
        invalidateAll();
    }

    @Override
    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirty = false;
        }
        // Only the path's extension decides the gif mark, compared in lower case, so "a.GIF"
        // counts. A null ImageItem hides the mark.
        boolean gif = mData != null && mData.getPath().toLowerCase().endsWith(".gif");
        firstImage.setVisibility(gif ? View.VISIBLE : View.GONE);
        // secondImage shows whenever the tile is enabled and carries the selected state for its
        // drawable. thirdImage shows only on a selected tile.
        secondImage.setVisibility(mEnabled ? View.VISIBLE : View.GONE);
        secondImage.setSelected(mSelected);
        thirdImage.setVisibility(mSelected ? View.VISIBLE : View.GONE);
    }
}
