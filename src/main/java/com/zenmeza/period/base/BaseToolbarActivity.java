/*
 * Adds a toolbar above every screen. The content is placed into the container frame of
 * activity_base_toolbar. That whole view is handed to BaseActivity.setContentView(View), which
 * nests it again inside base_activity. The toolbar then becomes the support action bar, with a
 * tinted back arrow that triggers onBackPressed.
 */
package com.zenmeza.period.base;

import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.meltatec.hayaa.R;

import unnamed.AndroidUtilsKt;
import unnamed.CrashReporter;
import unnamed.Logger2;

public class BaseToolbarActivity extends BaseActivity {

  private Toolbar toolbar;

  private void setupToolbar(final View v) {
    toolbar = v.findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    final ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setHomeAsUpIndicator(AndroidUtilsKt.getTintedDrawable(this, R.drawable.ic_arrow_back_black_24dp,
          R.color.dark_text));
    }
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    // The up arrow arrives as android.R.id.home and is treated as a back press.
    if (item.getItemId() == android.R.id.home) {
      this.onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void setContentView(final int layoutResId) {
    try {
      // Inflated without a parent because BaseActivity attaches it itself.
      final View v = LayoutInflater.from(this).inflate(R.layout.activity_base_toolbar, null, false);

      final FrameLayout container = v.findViewById(R.id.container);

      container.addView(LayoutInflater.from(this).inflate(layoutResId, container, false));

      super.setContentView(v);

      setupToolbar(v);
    } catch (final Throwable e) {
      Logger2.logThrowable(e);
      CrashReporter.report(e);
      finish();
    }
  }

  @Override
  public void setContentView(final View contentView) {
    try {
      final View v = LayoutInflater.from(this).inflate(R.layout.activity_base_toolbar, null, false);

      final FrameLayout container = v.findViewById(R.id.container);
      container.addView(contentView);

      super.setContentView(v);

      setupToolbar(v);
    } catch (final Exception e) {
      Logger2.logThrowable(e);
      CrashReporter.report(e);
      finish();
    }
  }

  @Override
  public void setTitle(final CharSequence title) {
    super.setTitle(title);
    toolbar.setTitle(title);
  }

  @Override
  public void setTitle(final int titleId) {
    super.setTitle(titleId);
    toolbar.setTitle(titleId);
  }
}
