/*
 * Connects OvulationPaperActivity to its layout. It looks up the frame, list, swipe-refresh layout
 * and the network-error and empty-state texts by id into the activity's fields, and routes taps on
 * the take-photo view to onClickTakePhoto. These fields must be set before the activity's
 * initViews runs, because it passes them straight to the paging base class. A missing id throws at
 * bind time, and the message names the field.
 */
package com.zenmeza.period.ui.ovulationpaper;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.meltatec.hayaa.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OvulationPaperActivity_ViewBinding implements Unbinder {

  public OvulationPaperActivity_ViewBinding(final OvulationPaperActivity target, View source) {
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'mFrameLayout'",
        FrameLayout.class);
    target.mRvOvulationPaper = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mRvOvulationPaper'",
        RecyclerView.class);
    target.mSrlOvulationPaper = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout,
        "field 'mSrlOvulationPaper'", SwipeRefreshLayout.class);
    target.mTvNetworkError = Utils.findRequiredViewAsType(source, R.id.tvNetworkError, "field 'mTvNetworkError'",
        TextView.class);
    target.mTvContentEmpty = Utils.findRequiredViewAsType(source, R.id.tvContentEmpty, "field 'mTvContentEmpty'",
        TextView.class);

    View tvTakePhoto = Utils.findRequiredView(source, R.id.tvTakePhoto, "method 'onClickTakePhoto'");
    tvTakePhoto.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTakePhoto();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
