/*
 * Shows a push message as an alert dialog hosted in its own activity. launch starts it from the
 * application context, which is why FLAG_ACTIVITY_NEW_TASK is added, and passes the PushData as a
 * parcelable extra.
 */
package com.zenmeza.period.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.meltatec.hayaa.R;
import com.zenmeza.common.data.model.PushData;

import unnamed.CrashReporter;
import unnamed.DialogFactory;
import unnamed.Logger2;

public class PushAlertActivity extends BaseActivity {

  private static final String PUSH_DATA = "push_data";

  public static void launch(final PushData pushData) {
    final Intent intent = new Intent(App.getApplicationInstance(), PushAlertActivity.class);
    intent.putExtra(PUSH_DATA, pushData);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    App.getApplicationInstance().startActivity(intent);
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    try {
      final PushData pushData = getIntent().getParcelableExtra(PUSH_DATA);
      // Every way out of the dialog (confirm, cancel, back or dismiss) finishes the activity;
      // without push data it finishes at once.
      if (pushData != null) {
        final AlertDialog.Builder dialogBuilder = DialogFactory.createAlertDialogBuilder(this);
        dialogBuilder.setTitle(pushData.title);
        dialogBuilder.setMessage(pushData.body);
        // Only alert_and_redirect gets a cancel button, and its confirm opens redirectUrl through
        // Navigator.openUrl before finishing.
        if (pushData.type == PushData.PushType.alert_and_redirect) {
          dialogBuilder.setPositiveButton(R.string.confirm, (dialog, which) -> {
            Navigator.openUrl(this, pushData.redirectUrl);
            finish();
          });
          dialogBuilder.setNegativeButton(R.string.cancel, (dialog, which) -> finish());
        } else {
          dialogBuilder.setPositiveButton(R.string.confirm, (dialog, which) -> finish());
        }
        dialogBuilder.setOnCancelListener(dialog -> finish());
        dialogBuilder.setOnDismissListener(dialog -> finish());
        dialogBuilder.show();
      } else {
        finish();
      }
    } catch (final Exception throwable) {
      Logger2.logThrowable(throwable);
      CrashReporter.report(throwable);
    }
  }
}
