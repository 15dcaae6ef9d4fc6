/*
 * Handles the server reply to deleting the ovulation paper shown at one adapter position. On
 * success it removes that row, and it switches the activity to the empty-list load once no rows
 * remain. It then passes the deleted paper's date back to the activity and broadcasts on the RxBus
 * topic "event_ovulation_paper". On failure it hands the HTTP code, error code and message to the
 * activity's error handler.
 */
package com.zenmeza.period.ui.ovulationpaper;

import com.zenmeza.period.data.ResponseObserver;
import com.zenmeza.period.data.model.ImageStatusItem;
import com.zenmeza.period.data.model.OvulationPaperDelResult;
import com.zenmeza.period.ui.OvulationPaperEvent;

import java.util.Collections;
import java.util.Date;

import unnamed.DateUtils;
import unnamed.DateUtilsKt;
import com.hwangjr.rxbus.RxBus;

class DeleteOvulationPaperCallback extends ResponseObserver<OvulationPaperDelResult> {

  final OvulationPaperActivity activity;
  final int position;
  final ImageStatusItem paperItem;

  DeleteOvulationPaperCallback(final OvulationPaperActivity activity, final int position,
      final ImageStatusItem itemData) {
    this.activity = activity;
    this.position = position;
    this.paperItem = itemData;
  }

  @Override public void onSuccess(OvulationPaperDelResult result) {
    // The row is removed whatever the body holds, so position must still index the same item as
    // when the delete request was sent.
    final ImageStatusItem removed = activity.adapter.getItems().remove(position);
    if (activity.adapter.getItems().isEmpty()) {
      activity.onDataLoaded(1, Collections.<ImageStatusItem>emptyList(), true);
    } else {
      activity.adapter.notifyDataSetChanged();
    }
    if (result != null && result.data != null) {
      final Date pbDate = DateUtils.parseDate(removed.createdAt);
      if (pbDate != null) {
        activity.onDeletePaperResult(DateUtilsKt.toLocalDate(pbDate), !result.data.isAllDeleted);
      }
    }
    RxBus.get().post("event_ovulation_paper",
        new OvulationPaperEvent(paperItem.createdAt, result.isAllDeleted));
  }

  @Override public void onFailure(int httpCode, int errCode, String msg) {
    activity.onLoadFailed(httpCode, errCode, msg, true);
  }
}
