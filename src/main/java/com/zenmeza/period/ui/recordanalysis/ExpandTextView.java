/*
 * Compound view that shows text cut to a set number of lines, with a tip that toggles full
 * display. setText first allows up to 200 lines. A one-shot pre-draw listener then reads the
 * laid-out line count, decides whether the tip is needed and collapses the text. Tip clicks, wired
 * by the generated binding, switch between collapsed and expanded and notify the listener. The
 * measuring pass and the click handler share the line count and state fields.
 */
package com.zenmeza.period.ui.recordanalysis;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.meltatec.hayaa.R;

import unnamed.Styleables;

public class ExpandTextView extends LinearLayout {

    /**
     * Called only when the user toggles, not when measuring sets the first state.
     */
    public interface OnTextExpandListener {
        void onExpand();
        void onClose();
    }

    TextView mTvAnalysisContent;

    TextView mTvExpandTip;

    private OnTextExpandListener listener;
    /**
     * Number of lines shown while collapsed; the styled attribute read in the constructor can
     * override it.
     */
    private int collapsedLines = 10;
    /**
     * Line count from the last measuring pass; expanding sets max lines to this value.
     */
    private int lineCount = 10;
    // -1: not measured yet, 1: text fits without expanding, 2: collapsed, 3: expanded
    private int expandState = -1;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandTextView(Context context, AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_expand_text_layout, this);
        // Binding must run right after inflation, because it fills the TextView fields used below.
        ButterKnife.bind(this);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables
                .ExpandTextView, defStyleAttr, 0);

        // When attributes are absent, the defaults are 10 collapsed lines, black text and size 14
        // in scaled pixels.
        collapsedLines = typedArray.getInt(2,
                collapsedLines);

        int textColor = typedArray.getColor(0, ContextCompat.getColor(getContext(), R.color.black));
        int textSize = typedArray.getInt(1, 14);
        typedArray.recycle();

        mTvAnalysisContent.setTextColor(textColor);
        mTvAnalysisContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    private void measureLines() {
        // Line count is only valid after layout, so measuring waits for the next pre-draw pass.
        // The listener removes itself so it runs once per setText, and returning true lets that
        // frame draw.
        mTvAnalysisContent.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        lineCount = mTvAnalysisContent.getLineCount();

                        // Example: with 10 collapsed lines, 8 laid-out lines hide the tip (state
                        // 1), while 14 show it (state 2). The line limit is applied in both cases.
                        if (lineCount <= collapsedLines) {
                            mTvExpandTip.setVisibility(View.GONE);
                            expandState = 1;
                        } else {
                            mTvExpandTip.setVisibility(View.VISIBLE);
                            expandState = 2;
                            mTvExpandTip.setText(R.string.open_more_analysis);
                        }

                        mTvAnalysisContent.setMaxLines(collapsedLines);
                        mTvAnalysisContent.setEllipsize(TextUtils.TruncateAt.END);

                        updateExpandIcon();
                        mTvAnalysisContent.getViewTreeObserver().removeOnPreDrawListener(this);

                        return true;
                    }
                });
    }

    private void updateExpandIcon() {
        if (expandState == -1) {
            return;
        } else {
            // States 1 and 3 both get the close icon. Bounds are set by hand because
            // setCompoundDrawables draws with the drawable's existing bounds.
            int drawableId = (expandState == 2) ? R.drawable.ic_expand_open : R.drawable.ic_expand_close;
            Drawable icon = ContextCompat.getDrawable(getContext(), drawableId);
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            mTvExpandTip.setCompoundDrawables(null, null, icon, null);
        }
    }

    /**
     * In states -1 and 1 a click changes nothing except refreshing the icon.
     */
    void onClickExpandTip() {
        if (expandState == 2) {
            expandState = 3;
            mTvAnalysisContent.setMaxLines(lineCount);
            mTvExpandTip.setText(R.string.close_more_analysis);
            if (listener != null) {
                listener.onExpand();
            }
        } else if (expandState == 3) {
            expandState = 2;
            mTvAnalysisContent.setMaxLines(collapsedLines);
            mTvExpandTip.setText(R.string.open_more_analysis);
            if (listener != null) {
                listener.onClose();
            }
        }
        updateExpandIcon();
    }

    public void setOnTextExpandListener(OnTextExpandListener listener) {
        this.listener = listener;
    }

    public void setText(final CharSequence text) {
        // A high limit before setting text lets layout count lines beyond any earlier collapsed
        // limit.
        mTvAnalysisContent.setMaxLines(200);
        mTvAnalysisContent.setText(text);
        measureLines();
    }

    public void setText(final int textId) {
        mTvAnalysisContent.setMaxLines(200);
        mTvAnalysisContent.setText(textId);
        measureLines();
    }
}
