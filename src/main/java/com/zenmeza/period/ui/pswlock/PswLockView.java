/*
 * A FrameLayout that inflates the lock layout and connects a SoftKeyBoardView to a
 * PasswordEditText. Keypad digits and deletes go into the field, and a complete password is passed
 * to the PswLockListener's onPasswordEntered. It also shows an input prompt and an error tip that
 * hides itself two seconds later. Clicks on the close and forget-password views are routed to the
 * listener. If inflation or binding throws, the error is logged and reported, and a hosting
 * BaseActivity is finished.
 */
package com.zenmeza.period.ui.pswlock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltatec.hayaa.R;
import com.zenmeza.period.base.BaseActivity;

import unnamed.AndroidUtilsKt;
import unnamed.CrashReporter;
import unnamed.Logger2;
import unnamed.ResourceUtils;

public class PswLockView extends FrameLayout implements SoftKeyBoardView.KeyListener, PasswordEditText.OnPasswordListener {

    /**
     * Package-visible fields that PswLockView_ViewBinding fills when ButterKnife.bind runs.
     */
    TextView mTvForgetPsw;
    ImageView mIvClose;
    PasswordEditText mPasswordEditText;
    TextView mTvInputTip;
    TextView mTvErrorTip;
    SoftKeyBoardView mSoftKeyBoardView;

    private PswLockListener listener;

    public interface PswLockListener {
        void onPasswordEntered(String password);
        void onForgetPassword();

        void onClose();
    }

    /**
     * A single shared instance, so removeCallbacks can cancel a pending hide that setTvErrorTip
     * scheduled.
     */
    private Runnable hideErrorTip = new Runnable() {
        @Override
        public void run() {
            mTvErrorTip.setVisibility(INVISIBLE);
        }
    };

    public PswLockView(Context context) {
        this(context, null);
    }

    public PswLockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PswLockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        try {
            LayoutInflater.from(context).inflate(R.layout.view_psw_lock_layout, this);
            ButterKnife.bind(this);
            // Both listeners are registered only after binding succeeds, because the bound fields
            // are null before that.
            mPasswordEditText.setOnPasswordListener(this);
            mSoftKeyBoardView.setOnKeyDownListener(this);
        } catch (Throwable e) {
            Logger2.logThrowable(e);
            CrashReporter.report(e);
            // The cast is guarded because the view may be hosted by a context that is not a
            // BaseActivity, in which case nothing is finished.
            if (getContext() instanceof BaseActivity) {
                ((BaseActivity) getContext()).finish();
            }
        }
    }

    void onClickForgetPsw() {
        if (listener != null) {
            listener.onForgetPassword();
        }
    }

    void onClickIvClose() {
        if (listener != null) {
            listener.onClose();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels a pending hide so the runnable does not run after the view has left the window.
        mTvErrorTip.removeCallbacks(hideErrorTip);
    }

    public void setTvErrorTip(int strId) {
        setTvErrorTip(ResourceUtils.getStringRes(strId));
    }

    public void setTvErrorTip(String tip) {
        mTvErrorTip.setText(tip);
        mTvErrorTip.setVisibility(VISIBLE);
        mTvErrorTip.postDelayed(hideErrorTip, 2 * 1000);
    }

    public void setTvInputTip(int strId) {
        setTvInputTip(ResourceUtils.getStringRes(strId));
    }

    public void setTvInputTip(String tip) {
        mTvInputTip.setText(tip);
    }

    public void setonPswLockListener(PswLockListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPasswordComplete(String password) {
        if (listener != null) {
            listener.onPasswordEntered(password);
        }
    }

    @Override
    public void onDigit(String digit) {
        // Typing a digit hides the error tip at once and cancels its scheduled hide.
        mTvErrorTip.setVisibility(INVISIBLE);
        mTvErrorTip.removeCallbacks(hideErrorTip);
        // Once every cell is full, addDigit drops further digits and returns null, and that return
        // value is not used here.
        mPasswordEditText.addDigit(digit);
    }

    @Override
    public void onDelete() {
        mPasswordEditText.deleteLast();
    }

    public void clearPassword() {
        mPasswordEditText.clear();
    }

    public void showCloseButton() {
        mIvClose.setVisibility(VISIBLE);
        mIvClose.setImageDrawable(AndroidUtilsKt.getTintedDrawable(getContext(), R.drawable.ic_close_send_topic, R.color.color_66));
    }

    public void showForgetButton() {
        mTvForgetPsw.setVisibility(VISIBLE);
    }
}
