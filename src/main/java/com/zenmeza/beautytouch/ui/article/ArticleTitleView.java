/*
 * A View that keeps an icon, a count and some text in package-visible fields; only the inflation
 * constructor is defined, and none of these fields is read in this class.
 */
package com.zenmeza.beautytouch.ui.article;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public final class ArticleTitleView extends View {
    Drawable icon;
    int count;
    CharSequence text;

    public ArticleTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
