/*
 * Handles the server reply to marking an ovulation paper with a status. On success it logs an
 * analytics event with the chosen status and copies the server's status onto the adapter item at
 * the stored position. It then broadcasts an ovulation-paper event for the result's target date.
 * On failure it passes the error to the activity's handler.
 */
package com.zenmeza.period.ui.ovulationpaper;

import com.zenmeza.period.data.ResponseObserver;
import com.zenmeza.period.data.model.CreateOvulationPaper;
import com.zenmeza.period.data.model.ImageStatusItem;
import com.zenmeza.period.ui.OvulationPaperEvent;

import unnamed.AnalyticsEvent;
import unnamed.Analytics;
import kotlin.Pair;
import com.hwangjr.rxbus.RxBus;

class MarkOvulationPaperCallback extends ResponseObserver<CreateOvulationPaper> {

  final OvulationPaperActivity activity;
  final String status;
  final int position;

  MarkOvulationPaperCallback(final OvulationPaperActivity activity, final String tag,
      final int position) {
    this.activity = activity;
    this.status = tag;
    this.position = position;
  }

  @Override public void onSuccess(CreateOvulationPaper result) {
    Analytics.logEvent(activity, AnalyticsEvent.ovula_paper_mark_ok,
        new Pair<String, String>("status", status));
    if (result != null && result.data != null) {
      // Only the item's status changes, and position must still point at the marked row when the
      // reply arrives.
      final ImageStatusItem item = activity.adapter.getItems().get(position);
      item.status = result.data.status;
      activity.adapter.notifyDataSetChanged();
      RxBus.get().post("event_ovulation_paper",
          new OvulationPaperEvent(result.data.targetDate, true));
    }
  }

  @Override public void onFailure(int httpCode, int errCode, String msg) {
    activity.onLoadFailed(httpCode, errCode, msg, true);
  }
}
