/*
 * Base activity that nests every screen's layout inside base_activity and adds shared lifecycle,
 * feedback and progress helpers. onCreate injects dependencies through the app component and, in
 * debug builds only, reports the class name as the current analytics screen. onResume starts the
 * shared SingletonHolder instance and onPause stops it. onDestroy dismisses any progress dialog
 * before the onPostDestroy hook runs. The snackbar helpers depend on setContentView having set
 * contentView and snackbarContainer.
 */
package com.zenmeza.period.base;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.meltatec.hayaa.R;
import com.zenmeza.beautytouch.widget.topsnackbar.TopSnackBar;
import com.zenmeza.period.ui.widget.LoadingDialogFactory;

import unnamed.AndroidUtilsKt;
import unnamed.CrashReporter;
import unnamed.Logger2;
import unnamed.BuildConfig;
import unnamed.SingletonHolder;

public class BaseActivity extends unnamed.BaseActivity {

  private View contentView;
  private FrameLayout snackbarContainer;
  private ProgressDialog progressDialog;

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    App.getApplicationInstance().getAppComponent().inject(this);
    try {
      if (BuildConfig.DEBUG) {
        final FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        if (mFirebaseAnalytics != null) {
          mFirebaseAnalytics.setCurrentScreen(this, getClass().getSimpleName(), null);
        }
      }
    } catch (final Exception e) {
      CrashReporter.report(e);
      Logger2.logThrowable(e);
    }
  }

  @Override
  protected void onDestroy() {
    dismissProgress();
    super.onDestroy();
    // Subclass hook that runs after the superclass onDestroy; it is empty here.
    onPostDestroy();
  }

  public void onPostDestroy() {
  }

  @Override
  protected void onPause() {
    super.onPause();
    SingletonHolder.getInstance().stop();
  }

  @Override
  protected void onResume() {
    super.onResume();
    System.currentTimeMillis();

    trackSession();
  }


  @Override
  public void setContentView(@LayoutRes final int layoutResId) {
    try {
      // Content goes in at index 0 of rootCoordinatorLayout, beneath any children the base layout
      // already places there. Inflating with that parent but attachToRoot false applies its layout
      // params without adding the view twice. On any failure the error is logged and reported, and
      // the activity finishes.
      super.setContentView(R.layout.base_activity);
      final FrameLayout rootCoordinatorLayout = findViewById(R.id.rootCoordinatorLayout);
      snackbarContainer = findViewById(R.id.snackbarContainer);
      contentView = LayoutInflater.from(this).inflate(layoutResId, rootCoordinatorLayout, false);
      rootCoordinatorLayout.addView(contentView, 0);
    } catch (final Throwable e) {
      Logger2.logThrowable(e);
      CrashReporter.report(e);
      finish();
    }
  }

  @Override
  public void setContentView(final View contentView) {
    try {
      super.setContentView(R.layout.base_activity);
      final FrameLayout rootCoordinatorLayout = findViewById(R.id.rootCoordinatorLayout);
      snackbarContainer = findViewById(R.id.snackbarContainer);
      // Same wrapping for a ready-made view, which is kept as the snackbar anchor.
      this.contentView = contentView;
      rootCoordinatorLayout.addView(contentView, 0);
    } catch (final Exception e) {
      Logger2.logThrowable(e);
      CrashReporter.report(e);
      finish();
    }
  }

  @Override
  public void onAuthExpired(final int auth) {
        // Needs snackbarContainer from setContentView; failures here are only logged, not
        // reported.
        try {
            final TopSnackBar snack =
                TopSnackBar.make(snackbarContainer, auth, 0);
            snack.setBackgroundColor(ContextCompat.getColor(this, R.color.colorAccent));
            snack.setTextColor(Color.WHITE);
            snack.show();
        }catch (final Exception error) {
            Logger2.logThrowable(error);
        }
  }

  @Override
  public void goBack() {
    // Separate try blocks, so a failure while hiding the focused view still lets super.goBack run.
    try {
      AndroidUtilsKt.hideView(getCurrentFocus());
    }catch (final Throwable throwable) {
        Logger2.logThrowable(throwable);
    }
    try  {
      super.goBack();
    }catch (final Exception throwable) {
      Logger2.logThrowable(throwable);
    }
  }

  public void showSnackbar(final String msg) {
    try {
      // Before setContentView, contentView is null; whatever Snackbar throws then is caught and
      // logged.
      Snackbar.make(contentView, msg, Snackbar.LENGTH_SHORT).show();
    } catch (final Exception error) {
      Logger2.logThrowable(error);
    }
  }

  public void showSnackbar(@StringRes final int msg) {
    try {
      Snackbar.make(contentView, msg, Snackbar.LENGTH_SHORT).show();
    } catch (final Exception error) {
      Logger2.logThrowable(error);
    }
  }

  public void showProgress(final boolean cancelable) {
    try {
      // The dialog is created once and reused; cancelable is reapplied on each call.
      if (progressDialog == null) progressDialog = LoadingDialogFactory.create(this);
      progressDialog.setCancelable(cancelable);
      progressDialog.show();
    } catch (final Exception error) {
      Logger2.logThrowable(error);
      CrashReporter.report(error);
    }
  }

  public void dismissProgress() {
    // No-op when there is no dialog or it is already hidden.
    if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
  }

  public void trackSession() {
    SingletonHolder.getInstance().start();
  }

}
