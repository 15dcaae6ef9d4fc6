/*
 * A round capture button that shrinks its inner image while pressed and springs back on release.
 * It calls the registered TakePictureListener only after the release animation finishes.
 * onTouchEvent turns down, up and cancel events into animatePress calls, which scale the image
 * between full and half size over 300 ms.
 */
package com.zenmeza.period.ui.ovulationpaper;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.meltatec.hayaa.R;
import com.zenmeza.period.ui.widget.CircleAnimatorListener;

public class TakePictureView extends RelativeLayout {

  ImageView mIvTakePic;

  private TakePictureListener listener;

  public TakePictureView(Context context) {
    this(context, null);
  }

  public TakePictureView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TakePictureView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Inflates into this layout before binding, so mIvTakePic is set before any touch can reach
    // animatePress.
    LayoutInflater.from(context).inflate(R.layout.view_take_pic_layout, this);
    ButterKnife.bind(this);
    setBackgroundResource(R.drawable.shape_oval_solid_white);
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    final int action = event.getAction();
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        animatePress(MotionEvent.ACTION_DOWN);
        // Returning true on down claims the gesture, so the later up and cancel events are
        // delivered here.
        return true;

      case MotionEvent.ACTION_MOVE:
        break;

      case MotionEvent.ACTION_UP:
        animatePress(MotionEvent.ACTION_UP);
        return true;

      // Cancel restores the size like up does but never triggers the listener.
      case MotionEvent.ACTION_CANCEL:
        animatePress(MotionEvent.ACTION_CANCEL);
        return true;

      default:
        return super.onTouchEvent(event);
    }
    return super.onTouchEvent(event);
  }

  private void animatePress(final int type) {
    // Scale restarts from fromVal rather than the current value. A quick release mid-shrink
    // therefore jumps to half size before growing back.
    mIvTakePic.clearAnimation();
    float fromVal = 1f, toVal = 1f;

    switch (type) {
      case MotionEvent.ACTION_DOWN:
        fromVal = 1f;
        toVal = 0.5f;
        break;
      case MotionEvent.ACTION_UP:
        fromVal = 0.5f;
        toVal = 1f;
        break;
      case MotionEvent.ACTION_CANCEL:
        fromVal = 0.5f;
        toVal = 1f;
        break;
      default:
        break;
    }

    mIvTakePic.setScaleY(fromVal);
    mIvTakePic.setScaleX(fromVal);

    mIvTakePic.animate().scaleY(toVal).scaleX(toVal).setDuration(300)
        .setListener(new CircleAnimatorListener() {
          @Override public void onAnimationEnd(Animator animation) {
            if (type == MotionEvent.ACTION_UP && listener != null) listener.onTakePicture();
          }
        })
        .start();
  }

  public void setOnTakePicListener(TakePictureListener listener) {
    this.listener = listener;
  }

  public interface TakePictureListener {
    void onTakePicture();
  }
}
