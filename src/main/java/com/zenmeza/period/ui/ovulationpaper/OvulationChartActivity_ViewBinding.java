/*
 * Connects OvulationChartActivity to its layout. It looks up the chart list and remark text by id
 * and stores them in the activity's fields, then routes the method, result and skill buttons to
 * the matching click methods. Each lookup throws if its id is missing from the layout, and the
 * message names the field or method, so a layout mismatch fails at bind time.
 */
package com.zenmeza.period.ui.ovulationpaper;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.meltatec.hayaa.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OvulationChartActivity_ViewBinding implements Unbinder {

  public OvulationChartActivity_ViewBinding(final OvulationChartActivity target, View source) {
    target.mRvOvulationPaper = Utils.findRequiredViewAsType(source, R.id.rvOvulationPaper,
        "field 'mRvOvulationPaper'", RecyclerView.class);
    target.mTvOvulationChartRemark = Utils
        .findRequiredViewAsType(source, R.id.tvOvulationChartRemark, "field 'mTvOvulationChartRemark'",
            TextView.class);

    View btnMethod = Utils.findRequiredView(source, R.id.btnMethod, "method 'onClickMethod'");
    // Debouncing listeners drop a tap that arrives while another click is still pending, so a
    // double tap triggers the handler once.
    btnMethod.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMethod();
      }
    });
    View btnResult = Utils.findRequiredView(source, R.id.btnResult, "method 'onClickResult'");
    btnResult.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickResult();
      }
    });
    View btnSkill = Utils.findRequiredView(source, R.id.btnSkill, "method 'onClickSkill'");
    btnSkill.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSkill();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
