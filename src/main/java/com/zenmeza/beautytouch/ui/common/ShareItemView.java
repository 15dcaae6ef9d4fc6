package com.zenmeza.beautytouch.ui.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.meltatec.hayaa.R;

import unnamed.AndroidExtensionsKt;

/**
 * The Class ShareItemView.
 */
public class ShareItemView extends RelativeLayout {
    
    /** The icon view. */
    private ImageView iconView;

    /** The title view. */
    private TextView titleView;

    /**
     * Instantiates a new share item view.
     *
     * @param context the context
     */
    public ShareItemView(Context context) {
        // Chains to the two-argument form with no attributes, so the icon and title stay unset.
        this(context, null);
    }

    /**
     * Instantiates a new share item view.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public ShareItemView(Context context, AttributeSet attrs) {
        // A defStyleAttr of 0 means no default style attribute is applied.
        this(context, attrs, 0);
    }

    /**
     * Instantiates a new share item view.
     *
     * @param context the context
     * @param attrs the attrs
     * @param defStyleAttr the def style attr
     */
    public ShareItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated into this view before the lookups below, or ivIcon and
        // tvTitle would not be found.
        RelativeLayout.inflate(context, R.layout.layout_share_item, this);
        iconView = findViewById(R.id.ivIcon);
        titleView = findViewById(R.id.tvTitle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShareItemView, defStyleAttr, 0);
        // index 0: icon resource, index 1: title text
        final int iconRes = a.getResourceId(0, -1);
        // A value of -1 means the icon attribute was absent, and the image is cleared instead of
        // resolving an invalid resource id.
        Drawable icon = iconRes == -1 ? null : ContextCompat.getDrawable(context, iconRes);
        // This is null when the title attribute is not set, which leaves the text empty.
        final String title = a.getString(1);
        // Recycle only after both reads, since the array must not be used afterwards.
        a.recycle();
        iconView.setImageDrawable(icon);
        titleView.setText(title);
        // Converts 10dp to pixels, for example 20 px at density 2.0, and the cast drops any
        // fraction.
        int padding = (int) AndroidExtensionsKt.dpToPx(context, 10.0f);
        setPadding(padding, padding, padding, padding);
        setBackgroundResource(R.drawable.selectable_white);
    }

}
