/*
 * Butter Knife binding for OvulationCameraActivity. The constructor looks up the camera view, two
 * image views and the take-picture view inside the given source view and assigns them to the
 * target's fields. It fails if any required id is missing or has the wrong type. unbind nulls
 * those four fields and may run only once.
 */
package com.zenmeza.period.ui.ovulationpaper;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.google.android.cameraview.CameraView;
import com.meltatec.hayaa.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OvulationCameraActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as already cleared.
     */
    private OvulationCameraActivity target;

    /**
     * Must run on the UI thread. Both image views get DebouncingOnClickListener handlers that forward
     * to onClickBack and onClickOpenFile.
     */
    @UiThread
    public OvulationCameraActivity_ViewBinding(OvulationCameraActivity target, View source) {
        this.target = target;

        target.mCameraView = Utils.findRequiredViewAsType(source, R.id.cameraView, "field 'mCameraView'", CameraView.class);
        View view;
        // The description string is used only in the error thrown when the id is absent, naming
        // both the field and the click method that depend on it.
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'mIvBack' and method 'onClickBack'");
        target.mIvBack = Utils.castView(view, R.id.ivBack, "field 'mIvBack'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivOpenFile, "field 'mIvOpenFile' and method 'onClickOpenFile'");
        target.mIvOpenFile = Utils.castView(view, R.id.ivOpenFile, "field 'mIvOpenFile'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickOpenFile();
            }
        });
        target.mTakePictureView = Utils.findRequiredViewAsType(source, R.id.takePictureView, "field 'mTakePictureView'", TakePictureView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OvulationCameraActivity target = this.target;
        // Clearing this.target first makes any second call fail here instead of clearing the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCameraView = null;
        target.mIvBack = null;
        target.mIvOpenFile = null;
        target.mTakePictureView = null;
    }
}
