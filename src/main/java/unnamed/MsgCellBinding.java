/*
 * Data binding that shows an unread count in each of four MsgCellView cells inside a LinearLayout.
 * Setting the view model, or a value change in any of the four LiveData objects it supplies, sets
 * a dirty bit. executeBindings then re-reads only the affected LiveData, keeps the observers on
 * the current LiveData objects and passes each unread count to MsgCellView.setMsgNum.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.zenmeza.beautytouch.ui.user.ContentViewModel;
import com.zenmeza.beautytouch.ui.user.MsgCellView;

public class MsgCellBinding extends ViewBindingBase {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  private final LinearLayout rootLayout;

  /**
   * Bits: 0x1, 0x2, 0x4 and 0x8 for the LiveData observed in slots 0 to 3, 0x10 for the view
   * model, 0x20 for invalidateAll; -1 sets every bit, so a binding is pending from construction.
   */
  private long mDirtyFlags = -1;

  public MsgCellBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private MsgCellBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 4
        , (MsgCellView) bindings[2]
        , (MsgCellView) bindings[1]
        , (MsgCellView) bindings[4]
        , (MsgCellView) bindings[3]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.secondMsgCell.setTag(null);
    this.firstMsgCell.setTag(null);
    this.fourthMsgCell.setTag(null);
    this.thirdMsgCell.setTag(null);
    setRootTag(root);
    // Sets 0x20, so the first executeBindings pass reads all four counts.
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
        // 0x20 lies in each cell's mask (0x31, 0x32, 0x34, 0x38), so this rebinds all four cells.
        mDirtyFlags = 32;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot number passed to updateLiveDataRegistration in executeBindings;
    // true means a dirty bit was set.
    switch (localFieldId) {
      case 0 :
        return onChangeFirstItem((MutableLiveData<RedPoint>) object, fieldId);
      case 1 :
        return onChangeThirdItem((MutableLiveData<RedPoint>) object, fieldId);
      case 2 :
        return onChangeSecondItem((MutableLiveData<RedPoint>) object, fieldId);
      case 3 :
        return onChangeFourthItem((MutableLiveData<RedPoint>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeFirstItem(MutableLiveData<RedPoint> ItemValue, int fieldId) {
    // Only fieldId 0 sets a bit; other ids return false and change nothing.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeThirdItem(MutableLiveData<RedPoint> ItemValue, int fieldId) {
    // Slot 1 is registered with getSecondData, so this sets 0x2, the bit in the second cell's mask
    // 0x32.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeSecondItem(MutableLiveData<RedPoint> ItemValue, int fieldId) {
    // Slot 2 is registered with getThirdData, so this 0x4 bit drives the third cell through mask
    // 0x34.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeFourthItem(MutableLiveData<RedPoint> ItemValue, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setViewModel(ContentViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized(this) {
      // 0x10 lies in every cell mask, so a new view model refreshes all four cells and re-points
      // all four registrations.
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(16);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The bits are copied and cleared under the lock, so a change that arrives during binding
      // sets fresh bits for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int firstItemUnReadCount = 0;
    LiveData<RedPoint> firstItemValue = null;
    RedPoint firstItemGetVal = null;
    int secondItemUnReadCount = 0;
    LiveData<RedPoint> secondItemValue = null;
    RedPoint secondItemGetVal = null;
    int thirdItemUnReadCount = 0;
    LiveData<RedPoint> thirdItemValue = null;
    RedPoint thirdItemGetVal = null;
    int fourthItemUnReadCount = 0;
    LiveData<RedPoint> fourthItemValue = null;
    RedPoint fourthItemGetVal = null;
    ContentViewModel viewModel = this.viewModel;

    // 0x3f is the union of all six bits.
    if ((dirtyFlags & 0x3fL) != 0) {


        if ((dirtyFlags & 0x31L) != 0) {
                if (viewModel != null) {
                    // read viewModel.firstData
                    firstItemValue = viewModel.getFirstData();
                }
                // Points slot 0 at the current LiveData, or clears it when the view model is null,
                // so later value changes return through onFieldChange with localFieldId 0.
                updateLiveDataRegistration(0, firstItemValue);


                if (firstItemValue != null) {
                    // read viewModel.firstData.value
                    firstItemGetVal = firstItemValue.getValue();
                }

                // A null view model, LiveData or value leaves the count at 0, and that 0 is still
                // passed to the cell.
                if (firstItemGetVal != null) {
                    // read viewModel.firstData.value.unReadCount
                    firstItemUnReadCount = firstItemGetVal.getUnReadCount();
                }
        }
        if ((dirtyFlags & 0x32L) != 0) {
                if (viewModel != null) {
                    // read viewModel.secondData
                    secondItemValue = viewModel.getSecondData();
                }
                updateLiveDataRegistration(1, secondItemValue);


                if (secondItemValue != null) {
                    // read viewModel.secondData.value
                    secondItemGetVal = secondItemValue.getValue();
                }

                if (secondItemGetVal != null) {
                    // read viewModel.secondData.value.unReadCount
                    secondItemUnReadCount = secondItemGetVal.getUnReadCount();
                }
        }
        if ((dirtyFlags & 0x34L) != 0) {
                if (viewModel != null) {
                    // read viewModel.thirdData
                    thirdItemValue = viewModel.getThirdData();
                }
                updateLiveDataRegistration(2, thirdItemValue);


                if (thirdItemValue != null) {
                    // read viewModel.thirdData.value
                    thirdItemGetVal = thirdItemValue.getValue();
                }

                if (thirdItemGetVal != null) {
                    // read viewModel.thirdData.value.unReadCount
                    thirdItemUnReadCount = thirdItemGetVal.getUnReadCount();
                }
        }
        if ((dirtyFlags & 0x38L) != 0) {
                if (viewModel != null) {
                    // read viewModel.fourthData
                    fourthItemValue = viewModel.getFourthData();
                }
                updateLiveDataRegistration(3, fourthItemValue);


                if (fourthItemValue != null) {
                    // read viewModel.fourthData.value
                    fourthItemGetVal = fourthItemValue.getValue();
                }

                if (fourthItemGetVal != null) {
                    // read viewModel.fourthData.value.unReadCount
                    fourthItemUnReadCount = fourthItemGetVal.getUnReadCount();
                }
        }
    }
    // A cell updates only when its own bit, 0x10 or 0x20 is set. For example, dirtyFlags 0x4
    // matches only 0x34, so only the third cell changes.
    if ((dirtyFlags & 0x32L) != 0) {

        MsgCellView.setMsgNum(this.secondMsgCell, secondItemUnReadCount);
    }
    if ((dirtyFlags & 0x31L) != 0) {

        MsgCellView.setMsgNum(this.firstMsgCell, firstItemUnReadCount);
    }
    if ((dirtyFlags & 0x38L) != 0) {

        MsgCellView.setMsgNum(this.fourthMsgCell, fourthItemUnReadCount);
    }
    if ((dirtyFlags & 0x34L) != 0) {

        MsgCellView.setMsgNum(this.thirdMsgCell, thirdItemUnReadCount);
    }
  }
}
