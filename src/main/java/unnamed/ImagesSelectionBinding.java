/*
 * Binds the confirm button of the image picker by hand. The setters store the maximum and the
 * selected count and mark the binding dirty, and executeBindings later writes the button text from
 * both.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import androidx.databinding.DataBindingComponent;

import com.meltatec.hayaa.R;

/**
 * Binding of fragment_image_selection: the confirm button, which counts the selected images against the maximum.
 */
public class ImagesSelectionBinding extends androidx.databinding.ViewDataBinding {
    public final Button categoryText;

    /**
     * Starts at 1, so until setMaxCount runs the button shows the confirm word alone.
     */
    private int maxCount = 1;
    private int selectedCount;
    /**
     * True from construction, so a new binding reports pending work until its first
     * executeBindings.
     */
    private boolean dirty = true;

    public ImagesSelectionBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private ImagesSelectionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        categoryText = (Button) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        invalidateAll();
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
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
        String confirm = categoryText.getResources().getString(R.string.confirm);
        // A maximum above 1 adds the count tip, e.g. selectedCount 2 and maxCount 9 give the
        // confirm word, a space and show_pic_tip formatted with 2 and 9. A maximum of 1 or less
        // shows the confirm word alone.
        categoryText.setText(maxCount > 1
                ? confirm + " " + categoryText.getResources().getString(R.string.show_pic_tip, selectedCount, maxCount)
                : confirm);
    }
}
