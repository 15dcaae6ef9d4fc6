/*
 * Shows a fixed explanation of the four ovulation test outcomes. On create it binds views through
 * ButterKnife and fills one text view with a gray heading plus a note for each status, in a fixed
 * order. It then sizes the result image to the screen width.
 */
package com.zenmeza.period.ui.ovulationpaper;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.meltatec.hayaa.R;
import com.zenmeza.period.base.App;
import com.zenmeza.period.base.BaseToolbarActivity;

import unnamed.AndroidUtilsKt;
import unnamed.ResourceUtils;

public class OvulationTestResultActivity extends BaseToolbarActivity {

  TextView mTvAnalyzeTestResult;
  AppCompatImageView mIvResultAnalyze;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_ovulation_test_result_layout);
    // Must follow setContentView, since binding looks up the views in the inflated layout.
    ButterKnife.bind(this);
    initViews();
  }

  private void initViews() {
    setTitle(R.string.test_result_title);
    // setText starts the text and the appends add the rest. Each status passed here must be one
    // that buildResultText handles.
    mTvAnalyzeTestResult.setText(buildResultText("invalid"));
    mTvAnalyzeTestResult.append(buildResultText("positive"));
    mTvAnalyzeTestResult.append(buildResultText("strong_positive"));
    mTvAnalyzeTestResult.append(buildResultText("negative"));
    resizeResultImage();
  }

  private void resizeResultImage() {
    @NonNull int[] screenSize = AndroidUtilsKt.getScreenSize(this);
    // Width is the screen width less 16dp on each side, and height keeps a 333:186 ratio. For
    // example, a 1080px screen at density 3 gives w = 1080 − 96 = 984 and height = 984 × 186 / 333
    // ≈ 549.
    int w = (int) (screenSize[0] - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f,
        getResources().getDisplayMetrics()) * 2);
    ViewGroup.LayoutParams lp = mIvResultAnalyze.getLayoutParams();
    lp.width = w;
    lp.height = (int) ((w * 186f) / 333f);
  }

  private CharSequence buildResultText(@NonNull String status) {
    String resultText = null;
    String resultNote = null;
    switch (status) {
      case "positive":
        resultText = ResourceUtils.getStringRes(R.string.test_paper_positive);
        resultNote = ResourceUtils.getStringRes(R.string.test_paper_positive_note);
        // Blank lines separate the sections; negative comes last and gets none.
        resultNote += "\n\n";
        break;
      case "invalid":
        resultText = ResourceUtils.getStringRes(R.string.test_paper_invalid);
        resultNote = ResourceUtils.getStringRes(R.string.test_paper_invalid_note);
        resultNote += "\n\n";
        break;
      case "strong_positive":
        resultText = ResourceUtils.getStringRes(R.string.test_paper_positive_strong);
        resultNote = ResourceUtils.getStringRes(R.string.test_paper_positive_strong_note);
        resultNote += "\n\n";
        break;
      case "negative":
        resultText = ResourceUtils.getStringRes(R.string.test_paper_negative);
        resultNote = ResourceUtils.getStringRes(R.string.test_paper_negative_note);
        break;
      default:
        break;
    }
    SpannableString ss = new SpannableString(resultText + resultNote);
    final ForegroundColorSpan gray = new ForegroundColorSpan(
        ContextCompat.getColor(App.getApplicationInstance(), R.color.color_99));
    // Only the heading is grayed, from index 0 to the heading's length, and the note keeps the
    // default color. The status must match a case, because resultText is dereferenced here.
    ss.setSpan(gray, 0, resultText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    return ss;
  }
}
