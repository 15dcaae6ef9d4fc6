// Stand-in for com.google.android.cameraview.CameraView (Google's camera sample view, not published on Maven Central): there is
// no camera; start/stop report the camera opened/closed and takePicture hands over a small generated JPEG (a test strip).
package com.google.android.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CameraView extends FrameLayout {
    private final List<Callback> callbacks = new ArrayList<>();
    private boolean opened;

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void start() {
        opened = true;
        for (Callback callback : new ArrayList<>(callbacks)) callback.onCameraOpened(this);
    }

    public void stop() {
        if (!opened) return;
        opened = false;
        for (Callback callback : new ArrayList<>(callbacks)) callback.onCameraClosed(this);
    }

    /** Delivers the picture on the main thread, as the camera would once the shot is done. */
    public void takePicture() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!opened) {
                for (Callback callback : new ArrayList<>(callbacks)) callback.onPictureFail(this);
                return;
            }
            byte[] jpeg = pictureJpeg();
            for (Callback callback : new ArrayList<>(callbacks)) callback.onPictureTaken(this, jpeg);
        });
    }

    /** A 320 x 240 light picture with a white strip carrying two red lines across it. */
    private static byte[] pictureJpeg() {
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(200, 200, 190));
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        canvas.drawRect(20, 100, 300, 140, paint);
        paint.setColor(Color.rgb(200, 30, 60));
        canvas.drawRect(120, 100, 126, 140, paint);
        canvas.drawRect(200, 100, 206, 140, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        bitmap.recycle();
        return out.toByteArray();
    }

    public abstract static class Callback {
        public void onCameraOpened(CameraView cameraView) {
        }

        public void onCameraClosed(CameraView cameraView) {
        }

        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }

        public void onPictureFail(CameraView cameraView) {
        }
    }
}
