/*
 * Builds the two dialogs of the ovulation paper screen as cold RxJava Observables that emit one
 * value and complete. showMarkDialog inflates a four-choice radio layout, preselects the previous
 * status and emits the chosen status tag. It emits an empty string when the dialog is closed or
 * cannot be shown. confirmDelete emits true only for the confirm button. applyPaperState redraws
 * the sample image and note for a status, and the listeners set up by bindRadioButtons call it on
 * each check so the preview follows the selection.
 */
package com.zenmeza.period.ui.ovulationpaper;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;

import com.meltatec.hayaa.R;
import com.zenmeza.period.base.App;

import unnamed.AndroidUtilsKt;
import unnamed.CrashReporter;
import unnamed.DialogFactory;
import unnamed.Logger2;
import unnamed.ResourceUtils;
import io.reactivex.Observable;

public class OvulationPaperDialogs {

  @NonNull public static Observable<String> showMarkDialog(final Context context,
      @NonNull final String previous) {
    try {
      // Without a window token the dialog could not be attached, so subscribers get the same
      // empty-string result as closing the dialog.
      if (AndroidUtilsKt.getWindowToken(context) == null) {
        return Observable.create(emitter -> {
          emitter.onNext("");
          emitter.onComplete();
        });
      }
      // The dialog is built inside the emitter, so nothing shows until someone subscribes, and
      // each subscription shows a new dialog.
      return Observable.create(emitter -> {
        final View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_mark_ovulation_paper, null,
                false);
        final AlertDialog.Builder builder = DialogFactory.createAlertDialogBuilder(context);
        builder.setView(contentView);
        final AlertDialog dialog = builder.create();
        final AppCompatRadioButton negative = contentView.findViewById(R.id.rbNegative);
        final AppCompatRadioButton positive = contentView.findViewById(R.id.rbPositive);
        final AppCompatRadioButton strongPositive = contentView.findViewById(R.id.rbPositiveStrong);
        final AppCompatRadioButton invalid = contentView.findViewById(R.id.rbInvalid);
        final ImageView ivPaper = contentView.findViewById(R.id.ivOvulationPaper);
        final TextView tvNote = contentView.findViewById(R.id.tvOvulationPaperNote);
        // The tags are the status strings emitted on confirm and matched in applyPaperState, so
        // they must stay in step with its switch.
        invalid.setTag("invalid");
        positive.setTag("positive");
        strongPositive.setTag("strong_positive");
        negative.setTag("negative");
        // Listeners are bound before the initial state is applied. The setChecked call in
        // applyPaperState therefore also runs onRadioChecked, which clears the other buttons and
        // redraws the same state.
        bindRadioButtons(ivPaper, tvNote, negative, positive, strongPositive, invalid);
        applyPaperState(previous, negative, positive, strongPositive, invalid, ivPaper, tvNote);
        contentView.findViewById(R.id.ivClose).setOnClickListener(v -> {
          dialog.dismiss();
          emitter.onNext("");
          emitter.onComplete();
        });
        contentView.findViewById(R.id.tvMarkOvulationPaper).setOnClickListener(v -> {
          // Null is emitted only when no radio button is checked.
          String status = null;
          if (negative.isChecked()) {
            status = (String) negative.getTag();
          } else if (positive.isChecked()) {
            status = (String) positive.getTag();
          } else if (strongPositive.isChecked()) {
            status = (String) strongPositive.getTag();
          } else if (invalid.isChecked()) {
            status = (String) invalid.getTag();
          }
          dialog.dismiss();
          emitter.onNext(status);
          emitter.onComplete();
        });
        // Touching outside and the back key are both disabled, which leaves the close icon and the
        // mark button as the ways that emit a result.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
          dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        dialog.show();
      });
    } catch (Exception e) {
      CrashReporter.recordException(e);
      Logger2.logThrowable(e);
      return Observable.create(emitter -> {
        emitter.onNext("");
        emitter.onComplete();
      });
    }
  }

  public static Observable<Boolean> confirmDelete(Context context) {
    // Emits true for confirm. It emits false for cancel, for a back-press or outside-touch
    // cancellation, and when building the dialog throws.
    return Observable.create(emitter -> {
      try {
        final AlertDialog.Builder builder = DialogFactory.createAlertDialogBuilder(context);
        builder.setMessage(R.string.del_ovulation_paper_tip);
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
          emitter.onNext(false);
          emitter.onComplete();
        });
        builder.setPositiveButton(R.string.confirm, (dialog, which) -> {
          emitter.onNext(true);
          emitter.onComplete();
        });
        builder.setOnCancelListener(dialog -> {
          emitter.onNext(false);
          emitter.onComplete();
        });
        builder.show();
      } catch (Exception e) {
        CrashReporter.recordException(e);
        Logger2.logThrowable(e);
        emitter.onNext(false);
        emitter.onComplete();
      }
    });
  }

  /**
   * Resets the note to the gray prefix with setText before appending, so repeated calls replace
   * the text rather than pile it up. An unmatched status falls to the default branch, so an empty
   * string shows the negative image and note and checks the negative button.
   */
  private static void applyPaperState(String status, AppCompatRadioButton negative,
      AppCompatRadioButton positive, AppCompatRadioButton strongPositive,
      AppCompatRadioButton invalid,
      ImageView ivPaper, TextView tvNote) {
    String notePrefix = ResourceUtils.getStringRes(R.string.test_paper_note);
    SpannableString ss = new SpannableString(notePrefix);
    final ForegroundColorSpan gray = new ForegroundColorSpan(
        ContextCompat.getColor(App.getApplicationInstance(), R.color.color_99));
    ss.setSpan(gray, 0, notePrefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    tvNote.setText(ss);
    int radioFlag = 0;
    // status must be non-null, since a switch on a String throws NullPointerException on null.
    switch (status) {
      case "invalid":
        radioFlag = 0;
        break;
      case "positive":
        radioFlag = 1;
        break;
      case "strong_positive":
        radioFlag = 2;
        break;
      case "negative":
        radioFlag = 3;
        break;
      default:
        radioFlag = -1;
        break;
    }
    switch (radioFlag) {
      case 0:
        ivPaper.setBackgroundResource(R.drawable.ic_ovulation_invalid);
        tvNote.append(ResourceUtils.getStringRes(R.string.test_paper_invalid_note));
        invalid.setChecked(true);
        break;
      case 1:
        ivPaper.setBackgroundResource(R.drawable.ic_ovulation_positive);
        tvNote.append(ResourceUtils.getStringRes(R.string.test_paper_positive_note));
        positive.setChecked(true);
        break;
      case 2:
        ivPaper.setBackgroundResource(R.drawable.ic_ovulation_positive_strong);
        tvNote.append(ResourceUtils.getStringRes(R.string.test_paper_positive_strong_note));
        strongPositive.setChecked(true);
        break;
      case 3:
        ivPaper.setBackgroundResource(R.drawable.ic_ovulation_negative);
        tvNote.append(ResourceUtils.getStringRes(R.string.test_paper_negative_note));
        negative.setChecked(true);
        break;
      default:
        ivPaper.setBackgroundResource(R.drawable.ic_ovulation_negative);
        tvNote.append(ResourceUtils.getStringRes(R.string.test_paper_negative_note));
        negative.setChecked(true);
        break;
    }
  }

  /**
   * Every button gets a listener that sees the whole array, which makes the four buttons act as
   * one radio group across the layout.
   */
  private static void bindRadioButtons(ImageView ivPaper, TextView tvNote,
      AppCompatRadioButton... radioButtons) {
    for (AppCompatRadioButton radio : radioButtons) {
      radio.setOnCheckedChangeListener(
          (buttonView, isChecked) -> onRadioChecked(ivPaper, tvNote, radioButtons, buttonView,
              isChecked));
    }
  }

  private static void onRadioChecked(ImageView ivPaper, TextView tvNote,
      AppCompatRadioButton[] radioButtons, CompoundButton buttonView, boolean isChecked) {
    // Unchecks fired by the loop below come back here with isChecked false and return at once, so
    // the loop does not recurse.
    if (!isChecked) {
      return;
    }
    for (int i = 0; i < radioButtons.length; i++) {
      if (buttonView != radioButtons[i]) {
        radioButtons[i].setChecked(false);
      }
    }
    // The array order from showMarkDialog is negative, positive, strong positive, invalid, and it
    // must match applyPaperState's parameter order. Reordering the varargs would check the wrong
    // button.
    applyPaperState((String) buttonView.getTag(), radioButtons[0], radioButtons[1], radioButtons[2],
        radioButtons[3],
        ivPaper,
        tvNote);
  }
}
