/*
 * Abstract base of a data binding that holds the four message cells and the ContentViewModel, with
 * setViewModel left to subclasses. The constructor takes the cells in second, first, fourth, third
 * order, matching the order of the fields.
 */
package unnamed;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import com.zenmeza.beautytouch.ui.user.ContentViewModel;
import com.zenmeza.beautytouch.ui.user.MsgCellView;

/**
 * Binding of fragment_msg_box_layout, the four message-box cells.
 */
public abstract class ViewBindingBase extends ViewDataBinding {
    public final MsgCellView secondMsgCell;
    public final MsgCellView firstMsgCell;
    public final MsgCellView fourthMsgCell;
    public final MsgCellView thirdMsgCell;
    protected ContentViewModel viewModel;

    /**
     * localFieldCount is passed on to ViewDataBinding, which sizes its observed-field slots from
     * it.
     */
    protected ViewBindingBase(Object bindingComponent, View root, int localFieldCount, MsgCellView secondMsgCell, MsgCellView firstMsgCell, MsgCellView fourthMsgCell, MsgCellView thirdMsgCell) {
        super(bindingComponent, root, localFieldCount);
        this.secondMsgCell = secondMsgCell;
        this.firstMsgCell = firstMsgCell;
        this.fourthMsgCell = fourthMsgCell;
        this.thirdMsgCell = thirdMsgCell;
    }

    public ContentViewModel getViewModel() {
        return viewModel;
    }

    public abstract void setViewModel(ContentViewModel viewModel);
}
