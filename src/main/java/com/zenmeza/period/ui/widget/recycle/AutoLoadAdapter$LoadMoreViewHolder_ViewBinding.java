/*
 * Binds the three views of a load-more row: the constructor finds each by id inside source and
 * assigns it directly into the holder's package-private fields, using ButterKnife's required
 * lookups that throw when a view is absent. unbind is empty, so the fields are never cleared.
 */
package com.zenmeza.period.ui.widget.recycle;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.meltatec.hayaa.R;

import butterknife.internal.Utils;

public class AutoLoadAdapter$LoadMoreViewHolder_ViewBinding implements Unbinder {
    public AutoLoadAdapter$LoadMoreViewHolder_ViewBinding(AutoLoadAdapter.LoadMoreViewHolder target, View source) {
        target.mProgressBar1 = Utils.findRequiredViewAsType(source, R.id.load_more_progressBar, "field 'mProgressBar1'", ProgressBar.class);
        target.mText1 = Utils.findRequiredViewAsType(source, R.id.load_more_text, "field 'mText1'", TextView.class);
        target.mContent = Utils.findRequiredView(source, R.id.load_more_content, "field 'mContent'");
    }

    @Override
    public void unbind() {
    }
}
