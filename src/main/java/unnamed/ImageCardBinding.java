/*
 * Data-binding base for an image card layout. It exposes image views and keeps the item data plus
 * selected and enabled state, which a concrete binding fills in through the three abstract
 * setters.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.zenmeza.beautytouch.ui.widget.HayaaSimpleDraweeView;

public abstract class ImageCardBinding extends ViewDataBinding {

    public final ImageView firstImage;

    public final ImageView secondImage;

    public final ImageView thirdImage;

    /**
     * Bound item, null until setData stores one.
     */
    protected ImageItem mData;

    protected boolean mSelected;

    protected boolean mEnabled;

    protected ImageCardBinding(Object bindingComponent, View root, int localFieldCount, ImageView firstImage, ImageView secondImage, HayaaSimpleDraweeView thirdImage, ImageView robotImage) {
        super(bindingComponent, root, localFieldCount);
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = robotImage;
    }

    public abstract void setData(ImageItem data);

    public abstract void setSelected(boolean selected);

    public abstract void setEnabled(boolean enabled);
}
