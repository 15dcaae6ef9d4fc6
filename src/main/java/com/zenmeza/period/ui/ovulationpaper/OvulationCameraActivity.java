/*
 * Camera screen that takes a picture or picks one image from storage, then passes the image path
 * to Navigator.openCutOutPaper with request code 102. onCreate binds the views, registers the
 * camera callback and the take-picture listener, then checks camera permission. The camera starts
 * when permission is already granted, in onResume, and after a granted request, and it stops in
 * onPause. The bytes of a captured picture arrive in onPictureTaken and are written to a cache
 * file on a lazily created background thread. A RESULT_OK for request 102 closes this screen.
 */
package com.zenmeza.period.ui.ovulationpaper;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;

import com.google.android.cameraview.CameraView;
import com.meltatec.hayaa.R;
import com.zenmeza.beautytouch.imagespickers.ImagePicker;
import com.zenmeza.period.base.BaseActivity;
import com.zenmeza.period.base.Navigator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import unnamed.AndroidUtilsKt;
import unnamed.Logger2;

public class OvulationCameraActivity extends BaseActivity
        implements ActivityCompat.OnRequestPermissionsResultCallback {

    private static final String TAG = "OvulationCameraActivity";

    /**
     * Shared by the direct request and the rationale dialog, so onRequestPermissionsResult handles
     * both paths the same way.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 100;

    /**
     * The four view fields are assigned by the view binding in onCreate and set back to null on
     * unbind.
     */
    CameraView mCameraView;

    ImageView mIvBack;

    ImageView mIvOpenFile;

    TakePictureView mTakePictureView;

    /**
     * Created on first use by getBackgroundHandler and shut down in onDestroy; only picture writes
     * are posted to it.
     */
    private Handler backgroundHandler;
    /**
     * Holds the latest progress-timeout task so onDestroy can cancel it.
     */
    private Runnable resetRunnable;

    /**
     * Replaced with a new list on each picker result and cleared once its first path has been
     * opened.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();

    private ImagePicker imagePicker = new ImagePicker();

    /**
     * Lazily starts one HandlerThread named background and wraps its looper; later calls reuse it.
     * After onDestroy quits the looper and nulls the field, a further call would start a new
     * thread.
     */
    private Handler getBackgroundHandler() {
        if (backgroundHandler == null) {
            HandlerThread thread = new HandlerThread("background");
            thread.start();
            backgroundHandler = new Handler(thread.getLooper());
        }
        return backgroundHandler;
    }

    /**
     * Receives events from mCameraView; the failure and success callbacks end the progress
     * indicator, and success moves the file write off the callback thread.
     */
    private CameraView.Callback cameraCallback =
            new CameraView.Callback() {
                @Override
                public void onCameraOpened(CameraView cameraView) {
                    Logger2.logVerbose(TAG, "onCameraOpened");
                }

                @Override
                public void onCameraClosed(CameraView cameraView) {
                    Logger2.logVerbose(TAG, "onCameraClosed");
                }

                @Override
                public void onPictureFail(CameraView cameraView) {
                    Logger2.logVerbose(TAG, "onPictureFail");
                    dismissProgress();
                }

                @Override
                public void onPictureTaken(CameraView cameraView, final byte[] data) {
                    Logger2.logVerbose(TAG, "onPictureTaken: " + data.length);
                    getBackgroundHandler()
                            .post(
                                    () -> {
                                        // The file name is the current time in milliseconds, with
                                        // no extension.
                                        File file =
                                                AndroidUtilsKt.getCacheFile(
                                                        OvulationCameraActivity.this,
                                                        "" + System.currentTimeMillis());
                                        Logger2.logVerbose(TAG, "path: " + file.getPath());

                                        // On a write failure the partial file is deleted, so the
                                        // file.exists() check below chooses between opening the
                                        // cut-out screen and showing the failure message.
                                        OutputStream os = null;
                                        try {
                                            os = new FileOutputStream(file);
                                            os.write(data);
                                            os.close();
                                        } catch (IOException e) {
                                            Logger2.logError(
                                                    TAG, "Cannot write to " + file, e);
                                            file.delete();
                                        } finally {
                                            // This close covers the case where write threw before
                                            // the first close; on success it closes a second time,
                                            // and any IOException it raises is ignored.
                                            if (os != null) {
                                                try {
                                                    os.close();
                                                } catch (IOException e) {
                                                }
                                            }
                                        }
                                        // Runs after the write attempt whether or not it
                                        // succeeded.
                                        dismissProgress();
                                        if (file.exists()) {
                                            // Request code 102 links this launch to
                                            // onActivityResult, which finishes this screen on
                                            // RESULT_OK.
                                            Navigator.openCutOutPaper(
                                                    OvulationCameraActivity.this,
                                                    file.getAbsolutePath(),
                                                    CutOutOvulationPaperActivity.SourceType
                                                            .Take_Pic.name(),
                                                    102);
                                        } else {
                                            showSnackbar(R.string.take_pic_fail);
                                        }
                                    });
                }
            };

    /**
     * Called once from onCreate after binding; mTakePictureView must already be bound here.
     */
    private void setupListeners() {
        if (mCameraView != null) {
            mCameraView.addCallback(cameraCallback);
        }
        mTakePictureView.setOnTakePicListener(
                () -> {
                    if (null != mCameraView) {
                        showProgress(true);
                        mCameraView.takePicture();
                        // Progress is dismissed after 3000 ms even if no camera callback arrives.
                        // Each tap replaces resetRunnable, so onDestroy can cancel only the most
                        // recent one.
                        resetRunnable = this::dismissProgress;
                        mCameraView.postDelayed(resetRunnable, 3000);
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ovulation_camera_layout);
        // Binding must come before setupListeners and requestCameraPermission, because both use
        // the bound views.
        ButterKnife.bind(this);
        setupListeners();
        requestCameraPermission();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is first passed to the image picker, whose pick was launched with request
        // code 101.
        imagePicker.handleActivityResult(requestCode, resultCode, data);

        if (requestCode == 102
                && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    /**
     * Takes one of three paths. If permission is already granted, the camera starts now. If
     * Android says a rationale should be shown, a dialog explains first and requests on OK.
     * Otherwise the system prompt is shown directly. The last two paths end in
     * onRequestPermissionsResult.
     */
    private void requestCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED) {
            try {
                mCameraView.start();
            } catch (Exception e) {
                Logger2.logThrowable(e);
            }
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(
                this, Manifest.permission.CAMERA)) {
            PermissionDialogFragment.newInstance(
                            R.string.camera_permission_confirmation,
                            new String[] {Manifest.permission.CAMERA},
                            REQUEST_CAMERA_PERMISSION,
                            R.string.camera_permission_not_granted)
                    .show(getSupportFragmentManager(), "dialog");
        } else {
            ActivityCompat.requestPermissions(
                    this, new String[] {Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        }
    }

    /**
     * Only REQUEST_CAMERA_PERMISSION is handled. Anything other than exactly one permission with
     * one result, such as the empty arrays of an interrupted request, counts as not granted.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (permissions.length != 1 || grantResults.length != 1) {
                showSnackbar(R.string.camera_permission_not_granted);
                return;
            }
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showSnackbar(R.string.camera_permission_not_granted);
            } else {
                if (mCameraView != null) {
                    mCameraView.start();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (backgroundHandler != null) {
            // quitSafely lets messages already due, such as a queued file write, finish before the
            // thread stops; below API 18 only quit exists, and it drops pending messages.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                backgroundHandler.getLooper().quitSafely();
            } else {
                backgroundHandler.getLooper().quit();
            }
            backgroundHandler = null;
        }
        // Removes the pending progress timeout so it does not run after destruction.
        if (mCameraView != null && resetRunnable != null) {
            mCameraView.removeCallbacks(resetRunnable);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without permission nothing starts here; the permission flow starts the camera once
        // permission is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            mCameraView.start();
        } catch (Exception e) {
            Logger2.logThrowable(e);
        }
    }

    @Override
    protected void onPause() {
        // The camera is stopped before super.onPause; failures are only logged so the pause still
        // completes.
        try {
            mCameraView.stop();
        } catch (Exception e) {
            Logger2.logThrowable(e);
        }
        super.onPause();
    }

    /**
     * Opens the image picker for one file without its camera option, using request code 101. The
     * callback copies the returned paths and opens the cut-out screen with the first path and
     * source type File. It returns null as the callback's result.
     */
    void onClickOpenFile() {
        imagePicker.pickWithActivity(
                this,
                builder -> {
                    builder.setMaxCount(1);
                    builder.setRequestCode(101);
                    builder.setShowCamera(false);
                    builder.setResultCallback(
                            path -> {
                                selectedPaths = new ArrayList<>();
                                selectedPaths.addAll(path);
                                // An empty pick opens nothing.
                                if (selectedPaths != null && !selectedPaths.isEmpty()) {
                                    Navigator.openCutOutPaper(
                                            OvulationCameraActivity.this,
                                            selectedPaths.get(0),
                                            CutOutOvulationPaperActivity.SourceType.File.name(),
                                            102);
                                    selectedPaths.clear();
                                }
                                return null;
                            });
                    return null;
                });
    }

    void onClickBack() {
        finish();
    }

    /**
     * Rationale dialog. Its message, permissions, request code and refusal message travel in the
     * arguments bundle, so they are still available when the fragment is recreated.
     */
    public static class PermissionDialogFragment extends DialogFragment {
        public static PermissionDialogFragment newInstance(
                int message, String[] permissions, int requestCode, int notGrantedMessage) {
            PermissionDialogFragment fragment = new PermissionDialogFragment();
            Bundle args = new Bundle();
            args.putInt("message", message);
            args.putStringArray("permissions", permissions);
            args.putInt("request_code", requestCode);
            args.putInt("not_granted_message", notGrantedMessage);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Bundle args = getArguments();
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(args.getInt("message"));
            builder.setPositiveButton(
                    android.R.string.ok,
                    (dialog, which) -> {
                        // Throws IllegalArgumentException if the arguments carry no permissions
                        // array.
                        String[] permissions = args.getStringArray("permissions");
                        if (permissions == null) {
                            throw new IllegalArgumentException();
                        }
                        // The result goes to the host activity's onRequestPermissionsResult with
                        // the stored request code.
                        ActivityCompat.requestPermissions(
                                getActivity(), permissions, args.getInt("request_code"));
                    });
            builder.setNegativeButton(
                    android.R.string.cancel,
                    (dialog, which) -> {
                        // The cast requires a BaseActivity host; any failure, such as a
                        // ClassCastException or a null activity, is only logged.
                        try {
                            ((BaseActivity) getActivity())
                                    .showSnackbar(args.getInt("not_granted_message"));
                        } catch (Exception e) {
                            Logger2.logThrowable(e);
                        }
                    });
            return builder.create();
        }
    }
}
