/*
 * Draws its image clipped to a circle, optionally framed by a ring border with a short arc stroked
 * across the top of that ring. Each image setter turns its input into a Bitmap. updateShader then
 * wraps that bitmap in a clamped BitmapShader and rebuilds the paints and radii from the current
 * view size and border settings. Finally updateShaderMatrix fits the bitmap into the image
 * rectangle, center-crop style. Size, border width and overlay changes rerun the same path, and
 * onDraw only paints from the cached values.
 */
package com.zenmeza.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

import com.meltatec.hayaa.R.styleable;

public class CircleImageView extends AppCompatImageView {

  private static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;

  private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
  private final RectF imageRect = new RectF();
  private final RectF viewRect = new RectF();
  private final Matrix shaderMatrix = new Matrix();
  private final Paint imagePaint = new Paint();
  private final Paint borderPaint = new Paint();
  private final Paint arcPaint = new Paint();
  private int borderColor = Color.RED;
  private int borderWidth = 0;
  private int arcHalfAngle;
  private int arcColor = Color.RED;
  private final RectF arcRect = new RectF();
  private float strokeWidth;
  private Bitmap sourceBitmap;
  private BitmapShader shader;
  private int bitmapWidth;
  private int bitmapHeight;
  private float imageRadius;
  private float borderRadius;
  private float viewRadius;

  private ColorFilter colorFilter;

  private boolean initialized;
  /**
   * Set when an image arrives before init has run, as from the superclass constructor; having no
   * initializer, it keeps that value through field initialization, so init can replay the setup.
   */
  private boolean pendingSetup;
  private boolean borderOverlay;

  public CircleImageView(Context context) {
    super(context);
    init();
  }

  public CircleImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    // Styled values are read by index: 2 as the border width in pixels, 0 as the border color, 1
    // as the overlay flag and 3 as the arc color.
    TypedArray a =
        context.obtainStyledAttributes(attrs, styleable.CircleImageView, defStyle, 0);
    borderWidth = a.getDimensionPixelSize(2, 0);
    borderColor = a.getColor(0,
        Color.RED);
    borderOverlay = a.getBoolean(1, false);

    arcColor = a.getColor(3, Color.RED);
    a.recycle();
    init();
  }

  private void init() {
    // Calls the superclass directly because this class's setScaleType only validates and never
    // applies the value.
    super.setScaleType(DEFAULT_SCALE_TYPE);
    initialized = true;
    if (pendingSetup) {
      updateShader();
      pendingSetup = false;
    }
  }

  private void updateShader() {
    if (!initialized) {
      pendingSetup = true;
      return;
    }

    if (sourceBitmap == null) {
      return;
    }

    shader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

    imagePaint.setAntiAlias(true);
    imagePaint.setShader(shader);

    arcPaint.setStyle(Paint.Style.STROKE);
    arcPaint.setAntiAlias(true);
    arcPaint.setColor(arcColor);
    strokeWidth =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
    arcPaint.setStrokeWidth(strokeWidth);

    borderPaint.setStyle(Paint.Style.STROKE);
    borderPaint.setAntiAlias(true);
    borderPaint.setColor(borderColor);
    borderPaint.setStrokeWidth(borderWidth);

    bitmapHeight = sourceBitmap.getHeight();
    bitmapWidth = sourceBitmap.getWidth();

    viewRect.set(0, 0, getWidth(), getHeight());
    // For a 100x100 view, borderWidth 4 and a 1dp stroke of 2px, borderRadius = min(96/2, 96/2) -
    // 2 = 46 and viewRadius = 98/2 = 49; without overlay, imageRect is inset to 92x92, so
    // imageRadius is 46.
    borderRadius =
        Math.min((viewRect.height() - borderWidth) / 2, (viewRect.width() - borderWidth) / 2) - strokeWidth;

    viewRadius =
        Math.min((viewRect.height() - strokeWidth) / 2, (viewRect.width() - strokeWidth) / 2);

    imageRect.set(viewRect);
    if (!borderOverlay) {
      imageRect.inset(borderWidth, borderWidth);
    }
    imageRadius = Math.min(imageRect.height() / 2, imageRect.width() / 2);

    // acos((r - d) / r) is the half-angle of the cap of depth d = 10dp; with r = 49 and d = 20px
    // this is acos(0.59), about 53.7, truncated to 53. A NaN from an out-of-range ratio casts to
    // 0, which gives an empty arc.
    arcHalfAngle = (int) Math.toDegrees(Math.acos(((double) viewRadius - TypedValue
        .applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 10,
            getResources().getDisplayMetrics())) / viewRadius));
    updateShaderMatrix();
    invalidate();
  }

  private void updateShaderMatrix() {
    shaderMatrix.set(null);

    float scale;
    float dx = 0;
    float dy = 0;

    // Cross-multiplied aspect test: a relatively wider bitmap is matched on height and centered
    // with a negative dx, otherwise on width. For a 200x100 bitmap in a 92x92 rect at left 4,
    // scale is 0.92, dx = (92 - 184) / 2 = -46, and the x translation is (int)(-45.5) + 4 = -41.
    if (bitmapWidth * imageRect.height() > imageRect.width() * bitmapHeight) {
      scale = imageRect.height() / bitmapHeight;
      dx = (imageRect.width() - bitmapWidth * scale) * 0.5f;
    } else {
      scale = imageRect.width() / bitmapWidth;
      dy = (imageRect.height() - bitmapHeight * scale) * 0.5f;
    }

    shaderMatrix.setScale(scale, scale);
    shaderMatrix.postTranslate((int) (dx + 0.5f) + imageRect.left, (int) (dy + 0.5f) + imageRect.top);

    shader.setLocalMatrix(shaderMatrix);
  }

  public int getBorderColor() {
    return borderColor;
  }

  public int getBorderWidth() {
    return borderWidth;
  }

  @Override
  public ScaleType getScaleType() {
    return DEFAULT_SCALE_TYPE;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (getDrawable() == null) {
      return;
    }

    // The ring and arc are drawn only for a nonzero border width; the image is drawn last, on top
    // of both.
    if (borderWidth != 0) {
      canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderRadius, borderPaint);

      arcRect.set(strokeWidth, strokeWidth, getWidth() - strokeWidth, getHeight() - strokeWidth);

      // Angles run clockwise from three o'clock, so starting at 270 - h and sweeping 2h centers
      // the arc on the top of the view.
      canvas.drawArc(arcRect, 270 - arcHalfAngle, arcHalfAngle * 2, false, arcPaint);
    }
    canvas.drawCircle(getWidth() / 2, getHeight() / 2, imageRadius, imagePaint);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    updateShader();
  }

  @Override
  public void setAdjustViewBounds(boolean adjustViewBounds) {
    // Only true is rejected; false is accepted but not passed on.
    if (adjustViewBounds) {
      throw new IllegalArgumentException("adjustViewBounds not supported.");
    }
  }

  /**
   * Color affects no radius, so only the paint is updated instead of rerunning updateShader.
   */
  public void setBorderColor(int borderColor) {
    if (borderColor == this.borderColor) {
      return;
    }

    this.borderColor = borderColor;
    borderPaint.setColor(this.borderColor);
    invalidate();
  }

  public void setBorderColorResource(int borderColorRes) {
    setBorderColor(getContext().getResources().getColor(borderColorRes));
  }

  public void setBorderOverlay(boolean borderOverlay) {
    if (borderOverlay == this.borderOverlay) {
      return;
    }

    this.borderOverlay = borderOverlay;
    updateShader();
  }

  public void setBorderWidth(int borderWidth) {
    if (borderWidth == this.borderWidth) {
      return;
    }

    this.borderWidth = borderWidth;
    updateShader();
  }

  @Override
  public void setColorFilter(ColorFilter cf) {
    // A reference comparison; the filter reaches only imagePaint, so the ring and arc colors are
    // untouched.
    if (cf == colorFilter) {
      return;
    }

    colorFilter = cf;
    imagePaint.setColorFilter(colorFilter);
    invalidate();
  }

  @Override
  public void setImageBitmap(Bitmap bm) {
    super.setImageBitmap(bm);
    sourceBitmap = bm;
    updateShader();
  }

  @Override
  public void setImageDrawable(Drawable drawable) {
    super.setImageDrawable(drawable);
    sourceBitmap = drawableToBitmap(drawable);
    updateShader();
  }

  @Override
  public void setImageResource(int resId) {
    super.setImageResource(resId);
    sourceBitmap = drawableToBitmap(getDrawable());
    updateShader();
  }

  @Override
  public void setImageURI(Uri uri) {
    super.setImageURI(uri);
    sourceBitmap = drawableToBitmap(getDrawable());
    updateShader();
  }

  @Override
  public void setScaleType(ScaleType scaleType) {
    if (scaleType != DEFAULT_SCALE_TYPE) {
      throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
    }
  }

  private Bitmap drawableToBitmap(Drawable drawable) {
    if (drawable == null) {
      return null;
    } else if (drawable instanceof BitmapDrawable) {
      return ((BitmapDrawable) drawable).getBitmap();
    }

    try {
      Bitmap bitmap;

      if (drawable instanceof ColorDrawable || drawable.getIntrinsicWidth() <= 0
          || drawable.getIntrinsicHeight() <= 0) {
        // A ColorDrawable, or any drawable without an intrinsic size, is painted into a fixed 2x2
        // bitmap.
        bitmap = Bitmap.createBitmap(2, 2, BITMAP_CONFIG);
      } else {
        bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
            BITMAP_CONFIG);
      }

      Canvas canvas = new Canvas(bitmap);
      drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
      drawable.draw(canvas);
      return bitmap;
    } catch (OutOfMemoryError e) {
      return null;
    }
  }
}
