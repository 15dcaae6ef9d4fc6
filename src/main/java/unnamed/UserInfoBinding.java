/*
 * Data binding for the user info screen. It maps the root's views into the avatar and two cell
 * fields, and marks itself dirty whenever the view model or the observed user LiveData changes.
 * executeBindings then reads the current MySelf and fills in the avatar, the name and the
 * formatted birthday. The dirty flag is only read and written under the binding's own lock.
 */
package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.MutableLiveData;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenmeza.beautytouch.ui.user.UserInfoFragment;
import com.zenmeza.beautytouch.widget.CellView;
import com.zenmeza.common.data.model.MySelf;

/**
 * Binding of fragment_user_info_layout: the current user's avatar, name and birthday.
 */
public class UserInfoBinding extends androidx.databinding.ViewDataBinding {
    public final SimpleDraweeView ivHeaderAvatar;
    public final CellView cellNickName;
    public final CellView cellUserBirthday;

    protected UserInfoFragment.UserInfoViewModel viewModel;
    private boolean dirty = true;

    public UserInfoBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects 4 views from the layout; slots 1 to 3 are the ones kept in the
        // fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private UserInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, used for the user LiveData that executeBindings registers as field
        // 0.
        super(bindingComponent, root, 1);
        ivHeaderAvatar = (SimpleDraweeView) bindings[1];
        cellNickName = (CellView) bindings[2];
        cellUserBirthday = (CellView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public UserInfoFragment.UserInfoViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(UserInfoFragment.UserInfoViewModel viewModel) {
        this.viewModel = viewModel;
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
        synchronized (this) {
            dirty = true;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirty = false;
        }
        MutableLiveData<MySelf> userLiveData = viewModel != null ? viewModel.getUserLiveData() : null;
        // Registering again on each bind moves the observer to the current view model's LiveData,
        // so a later value change reaches onFieldChange and triggers a rebind. A null view model
        // drops the observation.
        updateLiveDataRegistration(0, userLiveData);
        // With no view model or no value yet, each view is bound with null, which clears the
        // avatar and both cells.
        MySelf user = userLiveData != null ? userLiveData.getValue() : null;
        ViewBindingsKt.loadDraweeImage(ivHeaderAvatar, user != null ? user.avatarUrl() : null, 40);
        CellView.bindContentText(cellNickName, user != null ? user.getName() : null);
        CellView.bindContentText(cellUserBirthday,
                user != null && user.getBirthday() != null ? DateFormatter.INSTANCE.formatBirthday(user.getBirthday()) : null);
    }
}
