/*
 * Butter Knife binding for OvulationCameraCoverView. The constructor finds the required tip image
 * and tip text inside the source view and assigns them to the target, throwing if either is
 * missing or has the wrong type. unbind nulls both fields and throws on a second call.
 */
package com.zenmeza.period.ui.ovulationpaper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.meltatec.hayaa.R;

import butterknife.internal.Utils;

public class OvulationCameraCoverView_ViewBinding implements Unbinder {
    private OvulationCameraCoverView target;

    @UiThread
    public OvulationCameraCoverView_ViewBinding(OvulationCameraCoverView target, View source) {
        this.target = target;

        target.mIvOvulationPaperTip = Utils.findRequiredViewAsType(source, R.id.ivOvulationPaperTip, "field 'mIvOvulationPaperTip'", ImageView.class);
        target.mTvOvulationPaperUseTip = Utils.findRequiredViewAsType(source, R.id.tvOvulationPaperUseTip, "field 'mTvOvulationPaperUseTip'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OvulationCameraCoverView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling this.target before clearing the fields means any later unbind fails the check
        // above.
        this.target = null;

        target.mIvOvulationPaperTip = null;
        target.mTvOvulationPaperUseTip = null;
    }
}
