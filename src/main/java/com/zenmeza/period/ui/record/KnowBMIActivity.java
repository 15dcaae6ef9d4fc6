/*
 * Activity that shows the BMI explanation screen under the know_bmi_title title and restyles the
 * tvBestBMI text once ButterKnife has bound it.
 */
package com.zenmeza.period.ui.record;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltatec.hayaa.R;
import com.zenmeza.period.base.BaseToolbarActivity;

public class KnowBMIActivity extends BaseToolbarActivity {

    @BindView(R.id.tvBestBMI)
    TextView mTvBestBmi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_know_bmi_layout);
        // bind must come before highlightBmiUnit, which reads mTvBestBmi.
        ButterKnife.bind(this);
        highlightBmiUnit();
    }

    /**
     * Colours the last two characters of the trimmed text with color_temperature and sizes them at
     * 24 dip. The text needs at least two characters, or setSpan throws, and the displayed text
     * loses its leading and trailing whitespace.
     */
    private void highlightBmiUnit() {
        setTitle(R.string.know_bmi_title);
        SpannableString spannableString = new SpannableString(mTvBestBmi.getText().toString().trim());
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_temperature)),
                mTvBestBmi.getText().toString().trim().length() - 2,
                mTvBestBmi.getText().toString().trim().length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(24, true),
                mTvBestBmi.getText().toString().trim().length() - 2,
                mTvBestBmi.getText().toString().trim().length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvBestBmi.setText(spannableString);
    }
}
