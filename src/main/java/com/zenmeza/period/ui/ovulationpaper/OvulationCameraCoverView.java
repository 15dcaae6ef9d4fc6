/*
 * Overlay layout that inflates its own children, binds a tip image and a tip text, then positions
 * them vertically around the centre of the usable screen height. The image is placed above the
 * centre and the text below it, each offset by half of a 40-unit band plus a fixed gap.
 */
package com.zenmeza.period.ui.ovulationpaper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltatec.hayaa.R;

import unnamed.AndroidUtilsKt;
import unnamed.Logger2;

public class OvulationCameraCoverView extends RelativeLayout {

    ImageView mIvOvulationPaperTip;

    TextView mTvOvulationPaperUseTip;

    public OvulationCameraCoverView(Context context) {
        this(context, null);
    }

    public OvulationCameraCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OvulationCameraCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_ovulation_camera_cover_layout, this);
        // Binding must follow inflation so the tip fields point at the inflated children, which
        // updateTipMargins uses next.
        ButterKnife.bind(this);
        updateTipMargins();
    }

    /**
     * Usable height is the screen height minus the status bar. The image's top margin is half of
     * that minus half of 40, minus 30, minus 122, each converted by pxToDp. The text's margin is
     * half plus half of 40 plus 16. With a usable height of 1800 and pxToDp returning its input,
     * that gives 900-20-30-122=728 and 900+20+16=936. Any exception is logged and the layout
     * margins stay unchanged.
     */
    private void updateTipMargins() {
        try {
            int[] screenSize = AndroidUtilsKt.getScreenSize(getContext());
            int statusBarHeight = AndroidUtilsKt.getStatusBarHeight(getContext());
            // Overwrites index 1 of the returned array in place; the integer division below then
            // rounds odd heights down, so 1801 halves to 900.
            screenSize[1] = screenSize[1] - statusBarHeight;
            RelativeLayout.LayoutParams pickerLayoutParams =
                    (RelativeLayout.LayoutParams) mIvOvulationPaperTip.getLayoutParams();
            pickerLayoutParams.topMargin =
                    (int)
                            (screenSize[1] / 2
                                    - AndroidUtilsKt.pxToDp(getContext(), 40.0f) / 2.0f
                                    - AndroidUtilsKt.pxToDp(getContext(), 30.0f)
                                    - AndroidUtilsKt.pxToDp(getContext(), 132.0f - 10.0f));

            RelativeLayout.LayoutParams detailLayoutParams =
                    (RelativeLayout.LayoutParams) mTvOvulationPaperUseTip.getLayoutParams();
            detailLayoutParams.topMargin =
                    (int)
                            (screenSize[1] / 2
                                    + AndroidUtilsKt.pxToDp(getContext(), 40.0f) / 2.0f
                                    + AndroidUtilsKt.pxToDp(getContext(), 16.0f));
        } catch (Exception e) {
            Logger2.logThrowable(e);
        }
    }
}
