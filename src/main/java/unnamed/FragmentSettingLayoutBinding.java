/*
 * Holds the settings screen's cells and version text, set once by the constructor, and the
 * UserViewModel that the layout binds them to. Callers read the model through getViewModel and
 * hand a new one in through the abstract setViewModel, which each concrete binding implements.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.zenmeza.beautytouch.ui.user.UserViewModel;
import com.zenmeza.beautytouch.widget.CellView;

/**
 * Binding of fragment_setting_layout: the settings cells, bound to UserViewModel's handlers and red points.
 */
public abstract class FragmentSettingLayoutBinding extends ViewDataBinding {
    public final CellView aboutCell;
    public final CellView accountSecurityCell;
    public final CellView loginCell;
    public final CellView messageCell;
    public final CellView logoutCell;
    public final CellView versionCell;
    public final CellView privacyPolicyCell;
    public final CellView permissionCell;
    public final CellView pushSettingCell;
    public final CellView userAgreementCell;
    public final LinearLayout layoutAppVersions;
    public final TextView tvAppVersion;

    /**
     * Not assigned in this class, so getViewModel returns null until a concrete binding stores a
     * model.
     */
    protected UserViewModel viewModel;

    /**
     * Ten parameters share the CellView type, so swapping two in the call still compiles and puts
     * the wrong cell in a field; localFieldCount is the number of observable fields
     * ViewDataBinding tracks for this layout.
     */
    protected FragmentSettingLayoutBinding(Object bindingComponent, View root, int localFieldCount, CellView aboutCell,
                                           CellView accountSecurityCell, CellView loginCell, CellView messageCell,
                                           CellView logoutCell, CellView versionCell, CellView privacyPolicyCell,
                                           CellView permissionCell, CellView pushSettingCell, CellView userAgreementCell,
                                           LinearLayout layoutAppVersions, TextView tvAppVersion) {
        super(bindingComponent, root, localFieldCount);
        this.aboutCell = aboutCell;
        this.accountSecurityCell = accountSecurityCell;
        this.loginCell = loginCell;
        this.messageCell = messageCell;
        this.logoutCell = logoutCell;
        this.versionCell = versionCell;
        this.privacyPolicyCell = privacyPolicyCell;
        this.permissionCell = permissionCell;
        this.pushSettingCell = pushSettingCell;
        this.userAgreementCell = userAgreementCell;
        this.layoutAppVersions = layoutAppVersions;
        this.tvAppVersion = tvAppVersion;
    }

    /**
     * Returns the stored model as is, which may be null before setViewModel has run.
     */
    public UserViewModel getViewModel() {
        return viewModel;
    }

    /**
     * Abstract, so only the concrete binding decides how a new model reaches the cells and whether
     * they are rebound.
     */
    public abstract void setViewModel(UserViewModel viewModel);
}
