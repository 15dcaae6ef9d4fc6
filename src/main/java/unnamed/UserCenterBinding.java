/*
 * A data-binding class that wires the cells of a user settings screen to a UserViewModel. A dirty
 * mask records what changed: LiveData change callbacks set the low four bits, setViewModel sets
 * 0x10 and invalidateAll sets 0x20. executeBindings takes and clears the mask under the lock,
 * reads only the sources whose bit or the full-rebind bit is set, and pushes those values into the
 * views. Click listeners are created lazily once per binding and pointed at the current view
 * model. The loginCard switch writes its state back to the view model's switch LiveData through an
 * inverse listener.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.meltatec.hayaa.R;
import com.zenmeza.beautytouch.ui.user.UserViewModel;
import com.zenmeza.beautytouch.widget.CellView;
import com.zenmeza.common.data.model.MySelf;

public class UserCenterBinding extends FragmentSettingLayoutBinding {

    /**
     * The layout has no included sub-layouts to bind.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Views that have ids but no binding expressions; they take slots 12 and 13 of the 14-slot
     * bindings array.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        // Slot numbers must match the array indexes read in the private constructor.
        viewsWithIds.put(R.id.layoutAppVersions, 12);
        viewsWithIds.put(R.id.tvAppVersion, 13);
    }
    // views
    private final ScrollView scrollRoot;
    /**
     * Slot 6; its switch is bound both ways, with the inverse listener writing user changes back.
     */
    private final CellView loginCard;
    // cached click listeners
    private LoginClickListener loginClickListener;
    /**
     * Cached click listeners stay null until the first rebind with a non-null view model, then get
     * reused on later passes.
     */
    private AccountSecurityClickListener accountSecurityClickListener;
    private PermissionClickListener permissionClickListener;
    private LogoutClickListener logoutClickListener;
    private PrivacyPolicyClickListener privacyPolicyClickListener;
    private MessageClickListener messageClickListener;
    private UserAgreementClickListener userAgreementClickListener;
    private VersionClickListener versionClickListener;
    private AboutClickListener aboutClickListener;
    private PushSettingClickListener pushSettingClickListener;
    // dirty bits: 0x1..0x8 live data fields 0..3, 0x10 view model, 0x20 full rebind
    private long dirtyFlags = -1L;

    public UserCenterBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root view tree and fills a 14-slot array by position, which the
        // private constructor then unpacks.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, includes, viewsWithIds));
    }
    private UserCenterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observed local fields, matching ids 0 to 3 in onFieldChange and
        // updateLiveDataRegistration.
        super(bindingComponent, root, 4
            , (com.zenmeza.beautytouch.widget.CellView) bindings[11]
            , (com.zenmeza.beautytouch.widget.CellView) bindings[2]
            , (com.zenmeza.beautytouch.widget.CellView) bindings[8]
            , (com.zenmeza.beautytouch.widget.CellView) bindings[1]
            , (com.zenmeza.beautytouch.widget.CellView) bindings[4]
            , (com.zenmeza.beautytouch.widget.CellView) bindings[3]
            , (com.zenmeza.beautytouch.widget.CellView) bindings[10]
            , (com.zenmeza.beautytouch.widget.CellView) bindings[7]
            , (com.zenmeza.beautytouch.widget.CellView) bindings[5]
            , (com.zenmeza.beautytouch.widget.CellView) bindings[9]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[13]
            );
        // The tags only served to locate views during mapBindings; each view is now held in a
        // field, so they are cleared.
        this.aboutCell.setTag(null);
        this.accountSecurityCell.setTag(null);
        this.loginCell.setTag(null);
        this.messageCell.setTag(null);
        this.logoutCell.setTag(null);
        this.versionCell.setTag(null);
        this.privacyPolicyCell.setTag(null);
        this.permissionCell.setTag(null);
        this.pushSettingCell.setTag(null);
        this.userAgreementCell.setTag(null);
        this.scrollRoot = (android.widget.ScrollView) bindings[0];
        this.scrollRoot.setTag(null);
        this.loginCard = (com.zenmeza.beautytouch.widget.CellView) bindings[6];
        this.loginCard.setTag(null);
        // Base setup runs on root before invalidateAll() schedules the first full rebind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR is enough, because every mask tested in
                // executeBindings includes 0x20, so a full rebind covers any bits it replaces.
                dirtyFlags = 0x20L;
        }
        // Schedules executeBindings rather than binding right away.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the mask under the same lock its writers use.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(com.zenmeza.beautytouch.ui.user.UserViewModel ViewModel) {
        // The field is assigned before the 0x10 bit is raised, so the next executeBindings() pass reads the new
        // model.
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        // notify observers of the view model property
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration; each slot maps to one
        // dirty bit, and returning true asks for a rebind. Unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeUserLive((MutableLiveData<RedPoint>) object, fieldId);
            case 1 :
                return onChangeLoginLive((MutableLiveData<RedPoint>) object, fieldId);
            case 2 :
                return onChangeBoolLive((MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeSelfLive((MutableLiveData<MySelf>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUserLive(MutableLiveData<RedPoint> UserLive, int fieldId) {
        // Only fieldId 0 marks slot 0 dirty (0x1); any other id is ignored.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 1 sets 0x2 on fieldId 0.
     */
    private boolean onChangeLoginLive(MutableLiveData<RedPoint> LoginLive, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 2 sets 0x4 on fieldId 0.
     */
    private boolean onChangeBoolLive(MutableLiveData<java.lang.Boolean> BoolLive, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 3 sets 0x8 on fieldId 0.
     */
    private boolean onChangeSelfLive(MutableLiveData<MySelf> SelfLive, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Taking and clearing the bits under one lock means a change that arrives during this
            // pass sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Each local starts as null or false, so with no view model the cells get null listeners,
        // false red points and a null switch value.
        java.lang.Boolean boolLiveGetValue = null;
        com.zenmeza.common.data.model.MySelf selfLiveGetValue = null;
        LiveData boolLive = null;
        com.zenmeza.beautytouch.ui.user.UserViewModel viewModel = this.viewModel;
        RedPoint userLiveGetValue = null;
        boolean userLiveGetValueIsFlagSet = false;
        AboutClickListener viewModelOnAboutClickAndroidViewViewAndroidViewOnClickListener = null;
        AccountSecurityClickListener viewModelOnAccountSecurityClick = null;
        PermissionClickListener viewModelOnPermissionClick = null;
        LogoutClickListener viewModelOnLogoutClick = null;
        PrivacyPolicyClickListener viewModelOnPrivacyPolicyClick = null;
        MessageClickListener viewModelOnMessageClick = null;
        UserAgreementClickListener viewModelOnUserAgreementClick = null;
        VersionClickListener viewModelOnVersionClick = null;
        PushSettingClickListener viewModelOnPushSettingClick = null;
        LoginClickListener viewModelOnLoginClick = null;
        boolean loginLiveGetValueIsFlagSet = false;
        LiveData selfLive = null;
        LiveData loginLive = null;
        boolean selfLiveGetValueIsLogin = false;
        RedPoint loginLiveGetValue = null;
        LiveData userLive = null;

        // 0x3f is the union of all six bits; with none set, no source is read.
        if ((dirtyFlags & 0x3fL) != 0) {


            // Listeners are rebuilt only when the view model changed or a full rebind is due; a
            // null model leaves every listener local null.
            if ((dirtyFlags & 0x30L) != 0 && viewModel != null) {
                // one cached listener per cell, bound to the current view model
                AccountSecurityClickListener accountSecurityClickListener = this.accountSecurityClickListener;
                if (accountSecurityClickListener == null) {
                    accountSecurityClickListener = new AccountSecurityClickListener();
                    this.accountSecurityClickListener = accountSecurityClickListener;
                }
                // bindViewModel returns the cached instance itself, so the cell keeps the same
                // listener object across passes.
                viewModelOnAccountSecurityClick = accountSecurityClickListener.bindViewModel(viewModel);
                PermissionClickListener permissionClickListener = this.permissionClickListener;
                if (permissionClickListener == null) {
                    permissionClickListener = new PermissionClickListener();
                    this.permissionClickListener = permissionClickListener;
                }
                viewModelOnPermissionClick = permissionClickListener.bindViewModel(viewModel);
                LogoutClickListener logoutClickListener = this.logoutClickListener;
                if (logoutClickListener == null) {
                    logoutClickListener = new LogoutClickListener();
                    this.logoutClickListener = logoutClickListener;
                }
                viewModelOnLogoutClick = logoutClickListener.bindViewModel(viewModel);
                PrivacyPolicyClickListener privacyPolicyClickListener = this.privacyPolicyClickListener;
                if (privacyPolicyClickListener == null) {
                    privacyPolicyClickListener = new PrivacyPolicyClickListener();
                    this.privacyPolicyClickListener = privacyPolicyClickListener;
                }
                viewModelOnPrivacyPolicyClick = privacyPolicyClickListener.bindViewModel(viewModel);
                MessageClickListener messageClickListener = this.messageClickListener;
                if (messageClickListener == null) {
                    messageClickListener = new MessageClickListener();
                    this.messageClickListener = messageClickListener;
                }
                viewModelOnMessageClick = messageClickListener.bindViewModel(viewModel);
                UserAgreementClickListener userAgreementClickListener = this.userAgreementClickListener;
                if (userAgreementClickListener == null) {
                    userAgreementClickListener = new UserAgreementClickListener();
                    this.userAgreementClickListener = userAgreementClickListener;
                }
                viewModelOnUserAgreementClick = userAgreementClickListener.bindViewModel(viewModel);
                VersionClickListener versionClickListener = this.versionClickListener;
                if (versionClickListener == null) {
                    versionClickListener = new VersionClickListener();
                    this.versionClickListener = versionClickListener;
                }
                viewModelOnVersionClick = versionClickListener.bindViewModel(viewModel);
                PushSettingClickListener pushSettingClickListener = this.pushSettingClickListener;
                if (pushSettingClickListener == null) {
                    pushSettingClickListener = new PushSettingClickListener();
                    this.pushSettingClickListener = pushSettingClickListener;
                }
                viewModelOnPushSettingClick = pushSettingClickListener.bindViewModel(viewModel);
                AboutClickListener aboutClickListener = this.aboutClickListener;
                if (aboutClickListener == null) {
                    aboutClickListener = new AboutClickListener();
                    this.aboutClickListener = aboutClickListener;
                }
                viewModelOnAboutClickAndroidViewViewAndroidViewOnClickListener = aboutClickListener.bindViewModel(viewModel);
                LoginClickListener loginClickListener = this.loginClickListener;
                if (loginClickListener == null) {
                    loginClickListener = new LoginClickListener();
                    this.loginClickListener = loginClickListener;
                }
                viewModelOnLoginClick = loginClickListener.bindViewModel(viewModel);
            }
            // 0x31 is slot 0 or a model/full change; e.g. a post to notificationLive alone sets
            // 0x1, so this pass reads only this source and updates only pushSettingCell's red
            // point.
            if ((dirtyFlags & 0x31L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.notificationLive
                            loginLive = viewModel.getNotificationLiveData();
                        }

                // Re-subscribes slot 0 to the current LiveData, replacing any earlier one; a null
                // argument leaves the slot unobserved.
                updateLiveDataRegistration(0, loginLive);


                if (loginLive != null) {
                    // read viewModel.notificationLive.getValue()
                    loginLiveGetValue = (RedPoint) loginLive.getValue();
                }


                // A null value leaves the red-point flag false.
                if (loginLiveGetValue != null) {
                    // read viewModel.notificationLive.getValue().isFlagSet()
                    loginLiveGetValueIsFlagSet = loginLiveGetValue.isFlagSet();
                }
            }
            // 0x32 covers slot 1, settingLive, whose flag drives logoutCell's red point.
            if ((dirtyFlags & 0x32L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.settingLive
                            userLive = viewModel.getSettingLiveData();
                        }

                // Slot 1 must match case 1 in onFieldChange so that later changes set 0x2.
                updateLiveDataRegistration(1, userLive);


                if (userLive != null) {
                    // read viewModel.settingLive.getValue()
                    userLiveGetValue = (RedPoint) userLive.getValue();
                }


                // A null value leaves the red-point flag false.
                if (userLiveGetValue != null) {
                    // read viewModel.settingLive.getValue().isFlagSet()
                    userLiveGetValueIsFlagSet = userLiveGetValue.isFlagSet();
                }
            }
            // 0x34 covers slot 2, switchLive, whose Boolean goes to the loginCard switch as is,
            // including null.
            if ((dirtyFlags & 0x34L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.switchLive
                            boolLive = viewModel.getSwitchLiveData();
                        }

                updateLiveDataRegistration(2, boolLive);


                if (boolLive != null) {
                    // read viewModel.switchLive.getValue()
                    boolLiveGetValue = (java.lang.Boolean) boolLive.getValue();
                }
            }
            // 0x38 covers slot 3, mySelfLive, whose login state sets accountSecurityCell's
            // visibility.
            if ((dirtyFlags & 0x38L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.mySelfLive
                            selfLive = viewModel.getMySelfLiveData();
                        }

                updateLiveDataRegistration(3, selfLive);


                if (selfLive != null) {
                    // read viewModel.mySelfLive.getValue()
                    selfLiveGetValue = (MySelf) selfLive.getValue();
                }


                // A null MySelf counts as logged out, so the cell is hidden.
                if (selfLiveGetValue != null) {
                    // read viewModel.mySelfLive.getValue().isLogin()
                    selfLiveGetValueIsLogin = selfLiveGetValue.isLogin();
                }
            }
        }
        // Click listeners are set only on a model or full change, using the locals filled above,
        // which may be null.
        if ((dirtyFlags & 0x30L) != 0) {
            ViewBindingsKt.setOnClick(this.aboutCell, viewModelOnAboutClickAndroidViewViewAndroidViewOnClickListener);
            ViewBindingsKt.setOnClick(this.accountSecurityCell, viewModelOnAccountSecurityClick);
            ViewBindingsKt.setOnClick(this.loginCell, viewModelOnLoginClick);
            ViewBindingsKt.setOnClick(this.messageCell, viewModelOnMessageClick);
            ViewBindingsKt.setOnClick(this.logoutCell, viewModelOnLogoutClick);
            ViewBindingsKt.setOnClick(this.versionCell, viewModelOnVersionClick);
            ViewBindingsKt.setOnClick(this.privacyPolicyCell, viewModelOnPrivacyPolicyClick);
            ViewBindingsKt.setOnClick(this.permissionCell, viewModelOnPermissionClick);
            ViewBindingsKt.setOnClick(this.pushSettingCell, viewModelOnPushSettingClick);
            ViewBindingsKt.setOnClick(this.userAgreementCell, viewModelOnUserAgreementClick);
        }
        // The visibility update shares the 0x38 mask with the read above, so it runs only when a
        // fresh value was read.
        if ((dirtyFlags & 0x38L) != 0) {
            ViewBindingsKt.setVisible(this.accountSecurityCell, Boolean.valueOf(selfLiveGetValueIsLogin));
        }
        // Slot 1 (settingLive) drives logoutCell's red point.
        if ((dirtyFlags & 0x32L) != 0) {
            com.zenmeza.beautytouch.widget.CellView.bindShowRedPoint(this.logoutCell, Boolean.valueOf(userLiveGetValueIsFlagSet));
        }
        // Slot 0 (notificationLive) drives pushSettingCell's red point.
        if ((dirtyFlags & 0x31L) != 0) {
            com.zenmeza.beautytouch.widget.CellView.bindShowRedPoint(this.pushSettingCell, Boolean.valueOf(loginLiveGetValueIsFlagSet));
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // Receives the Boolean as read, which is null when there is no model or no value.
            com.zenmeza.beautytouch.widget.CellView.bindIsSwitchOnNotNotify(this.loginCard, boolLiveGetValue);
        }
        // Attached only on a full rebind; the listener reads viewModel when it fires, so a new
        // model needs no new attachment.
        if ((dirtyFlags & 0x20L) != 0) {
            com.zenmeza.beautytouch.widget.CellView.bindSwitchStatsInverseListener(this.loginCard, loginCardandroidSelectedAttrChanged);
        }
    }
    // Listener Stub Implementations
    public static class AccountSecurityClickListener implements android.view.View.OnClickListener{
        /**
         * Set by each bindViewModel call; onClick uses whatever model was bound last.
         */
        private UserViewModel viewModel;
        /**
         * Returns null for a null model, so the cell gets no listener instead of one that would
         * dereference null.
         */
        public AccountSecurityClickListener bindViewModel(UserViewModel viewModel){
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }
        /**
         * Forwards the clicked view to the model; cells hold this listener only after a non-null
         * bind.
         */
        @Override
        public void onClick(android.view.View arg0) {
            this.viewModel.onAccountSecurityClick(arg0);
        }
    }
    /**
     * Same pattern as AccountSecurityClickListener, forwarding to onPermissionClick.
     */
    public static class PermissionClickListener implements android.view.View.OnClickListener{
        private UserViewModel viewModel;
        public PermissionClickListener bindViewModel(UserViewModel viewModel){
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.viewModel.onPermissionClick(arg0);
        }
    }
    /**
     * Same pattern, forwarding to onLogoutClick.
     */
    public static class LogoutClickListener implements android.view.View.OnClickListener{
        private UserViewModel viewModel;
        public LogoutClickListener bindViewModel(UserViewModel viewModel){
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.viewModel.onLogoutClick(arg0);
        }
    }
    /**
     * Same pattern, forwarding to onPrivacyPolicyClick.
     */
    public static class PrivacyPolicyClickListener implements android.view.View.OnClickListener{
        private UserViewModel viewModel;
        public PrivacyPolicyClickListener bindViewModel(UserViewModel viewModel){
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.viewModel.onPrivacyPolicyClick(arg0);
        }
    }
    /**
     * Same pattern, forwarding to onMessageClick.
     */
    public static class MessageClickListener implements android.view.View.OnClickListener{
        private UserViewModel viewModel;
        public MessageClickListener bindViewModel(UserViewModel viewModel){
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.viewModel.onMessageClick(arg0);
        }
    }
    /**
     * Same pattern, forwarding to onUserAgreementClick.
     */
    public static class UserAgreementClickListener implements android.view.View.OnClickListener{
        private UserViewModel viewModel;
        public UserAgreementClickListener bindViewModel(UserViewModel viewModel){
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.viewModel.onUserAgreementClick(arg0);
        }
    }
    /**
     * Same pattern, forwarding to onVersionClick.
     */
    public static class VersionClickListener implements android.view.View.OnClickListener{
        private UserViewModel viewModel;
        public VersionClickListener bindViewModel(UserViewModel viewModel){
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.viewModel.onVersionClick(arg0);
        }
    }
    /**
     * Same pattern, forwarding to onPushSettingClick.
     */
    public static class PushSettingClickListener implements android.view.View.OnClickListener{
        private UserViewModel viewModel;
        public PushSettingClickListener bindViewModel(UserViewModel viewModel){
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.viewModel.onPushSettingClick(arg0);
        }
    }
    /**
     * Same pattern, forwarding to onAboutClick.
     */
    public static class AboutClickListener implements android.view.View.OnClickListener{
        private UserViewModel viewModel;
        public AboutClickListener bindViewModel(UserViewModel viewModel){
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.viewModel.onAboutClick(arg0);
        }
    }
    /**
     * Same pattern, forwarding to onLoginClick.
     */
    public static class LoginClickListener implements android.view.View.OnClickListener{
        private UserViewModel viewModel;
        public LoginClickListener bindViewModel(UserViewModel viewModel){
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.viewModel.onLoginClick(arg0);
        }
    }
    /**
     * Runs when the loginCard switch changes. It writes the new state into switchLive, which fires
     * slot 2 and sets 0x4, so a later pass pushes the value back to the switch.
     */
    private InverseBindingListener loginCardandroidSelectedAttrChanged = new InverseBindingListener(){
        @Override
        public void onChange(){
            // Reads the switch state from the view before touching the model.
            boolean progressValue = com.zenmeza.beautytouch.widget.CellView.readSwitchValue(UserCenterBinding.this.loginCard);

            // Reads the model at call time, so it follows the latest setViewModel.
            com.zenmeza.beautytouch.ui.user.UserViewModel viewModel = UserCenterBinding.this.viewModel;

            if (viewModel != null) {
                // read viewModel::getSwitchLive
                MutableLiveData<Boolean> switchLive = viewModel.getSwitchLiveData();
                // With no model or a null LiveData the user's change is dropped.
                if (switchLive != null) {
                    // write the switch state back to viewModel.switchLive
                    switchLive.setValue(progressValue);
                }
            }
        }
    };
}
