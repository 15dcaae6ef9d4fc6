package unnamed;

import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of item_cell_forum_kind_layout, a forum cell (kind) with its icon and name.
 */
public abstract class HeaderBindingBase extends ViewDataBinding {
    public final ConstraintLayout rootLayout;
    protected boolean visible;
    protected PostCellTag item;

    protected HeaderBindingBase(Object bindingComponent, View root, int localFieldCount, ConstraintLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
    }
}
