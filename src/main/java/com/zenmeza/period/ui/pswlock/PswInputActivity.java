/*
 * An activity that has the user type a password twice on a PswLockView and saves it only when both
 * entries match. awaitingConfirm switches onPasswordEntered between the first and the confirming
 * entry. On a match, the password goes to PasswordHelper, a PassWordEvent(true) is posted on RxBus
 * under "event_password", RESULT_OK is set and the screen closes. On a mismatch, an error tip
 * appears and entry restarts from the first step. The "tag" intent extra picks which prompt
 * strings are shown.
 */
package com.zenmeza.period.ui.pswlock;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meltatec.hayaa.R;
import com.zenmeza.period.base.App;
import com.zenmeza.period.base.BaseActivity;
import com.zenmeza.period.data.helper.PasswordHelper;
import com.zenmeza.period.ui.PassWordEvent;

import com.hwangjr.rxbus.RxBus;

public class PswInputActivity extends BaseActivity implements PswLockView.PswLockListener {

    /**
     * Also the default mode when the "tag" extra is absent; any other value selects the
     * new-password prompts.
     */
    private static final int MODE_MODIFY = 1;
    private PswLockView lockView;
    /**
     * Package-visible so PswInputActivityMembersInjector can assign it.
     */
    PasswordHelper passwordHelper;
    /**
     * Hold the two entries until they are compared; both are reset to null after a mismatch.
     */
    private String firstPassword;
    private String confirmPassword;
    private boolean awaitingConfirm = false;
    private int mode = MODE_MODIFY;

    private void initLock() {
        mode = getIntent().getIntExtra("tag", MODE_MODIFY);
        lockView.setTvInputTip(mode == MODE_MODIFY ? R.string.input_psw : R.string.input_new_psw);
        lockView.showCloseButton();
        lockView.setonPswLockListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lockView = new PswLockView(this);
        setContentView(lockView);
        // Injection happens before initLock registers this activity as the lock listener, so
        // passwordHelper is set before any password can arrive.
        App.getApplicationInstance().getAppComponent().inject(this);
        initLock();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Swaps in fade animations for the activity transition each time the activity pauses.
        overridePendingTransition(R.anim.act_fade_in, R.anim.act_fade_out);
    }

    @Override
    public void onPasswordEntered(String password) {
        // The first entry is kept and the field is cleared for the confirmation, with a prompt
        // asking for the password again.
        if (!awaitingConfirm) {
            firstPassword = password;
            awaitingConfirm = true;
            lockView.clearPassword();
            lockView.setTvInputTip(mode == MODE_MODIFY ? R.string.input_psw_again : R.string.input_new_psw_again);
        } else {
            confirmPassword = password;
            awaitingConfirm = false;
            checkPasswordMatch();
        }
    }

    private void checkPasswordMatch() {
        // TextUtils.equals treats two nulls as equal and one null as unequal, so a null entry is
        // compared without throwing.
        if (!TextUtils.equals(firstPassword, confirmPassword)) {
            lockView.setTvErrorTip(R.string.input_psw_error);
            lockView.setTvInputTip(mode == MODE_MODIFY ? R.string.input_psw : R.string.input_new_psw);
            lockView.clearPassword();
            // With the state reset, the next completed entry is treated as a new first entry.
            awaitingConfirm = false;
            firstPassword = null;
            confirmPassword = null;
        } else {
            // The confirmed value is saved before the event is posted and the result is set, so
            // receivers of either see the stored password.
            passwordHelper.setPassword(confirmPassword);
            RxBus.get().post("event_password", new PassWordEvent(true));
            setResult(RESULT_OK, new Intent());
            onBackPressed();
        }
    }

    @Override
    public void onForgetPassword() {

    }

    @Override
    public void onClose() {
        onBackPressed();
    }

    @Override
    public void handleBackPressed() {
        if (lockView != null) {
            lockView.clearPassword();
        }
        super.handleBackPressed();
    }
}
