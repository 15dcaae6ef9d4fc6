/*
 * Shows the user's ovulation test papers as a paged, pull-to-refresh list and keeps each day's
 * ovulation-test record in step with them. Pages come from the period API through loadPage and are
 * handed to the paging base class. Deleting or re-marking a paper goes through a dialog, then the
 * API, then a result callback. New papers arrive over the event bus and are put at the top of the
 * list. When a day gains or loses papers, saveOvulationTest updates that date's stored feed values
 * and broadcasts a record-feed update.
 */
package com.zenmeza.period.ui.ovulationpaper;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.hwangjr.rxbus.thread.EventThread;
import com.meltatec.hayaa.R;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.zenmeza.period.base.App;
import com.zenmeza.period.base.Navigator;
import com.zenmeza.period.data.PeriodApi;
import com.zenmeza.period.data.ResponseObserver;
import com.zenmeza.period.data.model.FeedsBean;
import com.zenmeza.period.data.model.ImageStatusItem;
import com.zenmeza.period.data.model.OvulationPapers;
import com.zenmeza.period.ui.MakeOvulationPaperEvent;
import com.zenmeza.period.ui.OvulationPaperEvent;
import com.zenmeza.period.ui.RecordFeedUpdateEvent;
import com.zenmeza.period.ui.widget.recycle.PagedBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.Analytics;
import unnamed.AnalyticsEvent;
import com.hwangjr.rxbus.RxBus;
import io.reactivex.schedulers.Schedulers;
import unnamed.ClickThrottle;
import unnamed.FeedRepository;
import unnamed.FeedsFormatter;
import java.time.LocalDate;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class OvulationPaperActivity
    extends PagedBase<ImageStatusItem, OvulationPaperAdapter.OvulationPaperViewHolder> {

  /**
   * Filled by the app component injection in onCreate and used for the list, delete and mark
   * requests.
   */
  PeriodApi api;

  /**
   * Per-day feed values, which saveOvulationTest reads and writes.
   */
  FeedRepository feedStore;

  TextView mTvContentEmpty;

  TextView mTvNetworkError;

  FrameLayout mFrameLayout;

  SwipeRefreshLayout mSrlOvulationPaper;

  RecyclerView mRvOvulationPaper;

  OvulationPaperAdapter adapter;

  /**
   * Runs from onCreate after the views are bound. It builds the adapter, routes its delete and
   * mark actions to the dialog flows below, gives the list views to the base class and ends with
   * onRefresh.
   */
  private void initViews() {
    setTitle(R.string.ovulation_test_paper);
    mTvContentEmpty.setText(R.string.no_test_paper_tip);
    mFrameLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f5));
    adapter = new OvulationPaperAdapter(this);
    adapter.setCallback(new OvulationPaperAdapter.OnPaperActionListener() {

      @Override
      public void onDelete(ImageStatusItem paper, int offset) {
        // A fast repeat tap returns before tracking, so analytics counts only actions that go
        // ahead.
        if (ClickThrottle.isFastClick()) {
          return;
        }
        Analytics.track(OvulationPaperActivity.this, AnalyticsEvent.ovula_paper_del);

        deletePaper(paper, offset);
      }

      @Override
      public void onMartClick(ImageStatusItem paper, int offset) {
        if (ClickThrottle.isFastClick()) {
          return;
        }
        Analytics.track(OvulationPaperActivity.this, AnalyticsEvent.ovula_paper_mark);

        modifyPaper(paper, offset);
      }
    });

    attach(mRvOvulationPaper, mSrlOvulationPaper, adapter, mTvContentEmpty, mTvNetworkError);
    onRefresh();
  }

  /**
   * Runs in two steps: the confirm dialog emits a boolean, and only true starts the delete request
   * on the IO scheduler. The result reaches DeleteOvulationPaperCallback on the main thread, along
   * with the list position. Both subscriptions are tied to the activity lifecycle.
   */
  @SuppressLint("CheckResult")
  private void deletePaper(ImageStatusItem paper, int position) {
    OvulationPaperDialogs
        .confirmDelete(this)
        .compose(AndroidLifecycle.createLifecycleProvider(this).bindToLifecycle())
        .subscribeOn(AndroidSchedulers.mainThread())
        .subscribe(confirm -> {
          if (!confirm) {
            return;
          }
          api.delOvulationPaper(paper.id)
              .compose(AndroidLifecycle.createLifecycleProvider(this).bindToLifecycle())
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new DeleteOvulationPaperCallback(this, position, paper));
        });
  }

  @SuppressLint("CheckResult")
  private void modifyPaper(ImageStatusItem paper, int position) {
    // The paper's current status is passed to the dialog as its default.
    String statusDefault = paper.status;

    OvulationPaperDialogs
        .showMarkDialog(this, statusDefault)
        .compose(AndroidLifecycle.createLifecycleProvider(this).bindToLifecycle())
        .subscribeOn(AndroidSchedulers.mainThread())
        .subscribe(status -> {
          // A null or empty status sends no request. Otherwise the new status goes to the API, and
          // the result goes to MarkOvulationPaperCallback with the position.
          if (TextUtils.isEmpty(status)) {
            return;
          }
          api.modifyOvulationPaper(paper.id, status)
              .compose(AndroidLifecycle.createLifecycleProvider(this).bindToLifecycle())
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new MarkOvulationPaperCallback(this, status, position));
        });
  }

  /**
   * The view binding wires this to the take-photo view. Taps inside the throttle window are
   * dropped.
   */
  void onClickTakePhoto() {
    if (ClickThrottle.isFastClick()) {
      return;
    }
    Analytics.INSTANCE.track(this, AnalyticsEvent.ovula_paper_take_pic);

    Navigator.openOvulationCamera(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_ovulation_paper_layout);
    // Views must be bound before initViews uses them. The bus registration here is paired with the
    // unregister in onDestroy.
    ButterKnife.bind(this);
    App.getApplicationInstance().getAppComponent().inject(this);
    initViews();
    RxBus.get().register(this);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_ovulation_paper, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    RxBus.get().unregister(this);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // A throttled tap on the chart item skips tracking and navigation but still returns the
    // superclass result.
    if (item.getItemId() == R.id.action_ovulation_chart) {
      if (ClickThrottle.isFastClick()) {
        return super.onOptionsItemSelected(item);
      }
      Analytics.track(this, AnalyticsEvent.ovula_paper_chart);
      Navigator.openOvulationChart(this);
    }
    return super.onOptionsItemSelected(item);
  }

  @Subscribe(
      tags = {
          @Tag("event_make_ovulation_paper")
      },
      thread = EventThread.MAIN_THREAD
  )
  public void makeOvulationPaper(MakeOvulationPaperEvent event) {
    if (event == null) {
      return;
    }
    // The paper is inserted at index 0 of the base class's item list. If the list was empty, a
    // copy goes through onDataLoaded with start 1 so the base class leaves its empty state.
    // Otherwise the adapter is only told that the data changed.
    List<ImageStatusItem> exist = getItems();
    boolean emptyBefore = exist.isEmpty();

    exist.add(0, event.getPaper());
    if (emptyBefore) {
      List<ImageStatusItem> newOvulationPapers = new ArrayList<>();
      newOvulationPapers.addAll(exist);

      onDataLoaded(1, newOvulationPapers, true);
    } else {
      adapter.notifyDataSetChanged();
    }

    // Marks today's record as tested, then broadcasts the paper's target date to other screens.
    saveOvulationTest(LocalDate.now(), true);
    OvulationPaperEvent ovulationPaperEvent = new OvulationPaperEvent(event.getPaper().targetDate,
        true);
    RxBus.get().post("event_ovulation_paper", ovulationPaperEvent);
  }

  /** After a delete, the day keeps its ovulation-test mark only while papers remain. */
  void onDeletePaperResult(LocalDate date, boolean hasPaper) {
    saveOvulationTest(date, hasPaper);
  }

  /**
   * Writes the flag only when it differs from the stored one, and a missing bean starts fresh.
   * Example: add true on a day that reports no test replaces ovulation_test with [true], saves it
   * and posts an update. A second call with true returns early, so no duplicate event is posted.
   */
  private void saveOvulationTest(LocalDate date, boolean add) {

    FeedsBean.FeedValuesBean feedValues = feedStore.getFeedValues(date);
    if (feedValues == null) {
      feedValues = new FeedsBean.FeedValuesBean();
    }

    if (FeedsFormatter.INSTANCE.isOvulationTest(feedValues) == add) {
      return;
    }

    feedValues.ovulation_test = new ArrayList<>();
    feedValues.ovulation_test.add((Boolean) add);
    feedStore.setFeedValues(date, feedValues);

    RecordFeedUpdateEvent event = new RecordFeedUpdateEvent(date, "ovulation_paper");
    RxBus.get().post("event_record_feed_update", event);
  }

  @Override
  public void loadPage(int start, int pageSize) {
    api.getOvulationPaperList(start, pageSize)
        .compose(AndroidLifecycle.createLifecycleProvider(this).bindToLifecycle())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ResponseObserver<OvulationPapers>() {
              @Override
              public void onSuccess(final OvulationPapers result) {
                // A null result, null data and an empty page all reach onDataLoaded as an empty
                // list, so the base class always gets a list. Failures pass the HTTP and error
                // codes on to onLoadFailed.
                if (result != null && result.data != null && !result.data.isEmpty()) {
                  onDataLoaded(start, result.data, true);
                  return;
                }
                onDataLoaded(start, Collections.emptyList(), true);
              }

              @Override
              public void onFailure(final int httpCode, final int errCode, final String message) {
                onLoadFailed(httpCode, errCode, message, true);
              }
            }
        );
  }
}
