/*
 * Screen showing a horizontal list of test-paper results from the last 30 days, plus a remark text
 * and three buttons that open information screens. onCreate binds the views, injects periodApi
 * from the app component, and builds the list with a column count fitted to the screen width. It
 * then requests the papers. On success the items are added and the list scrolls to the last one
 * after the next layout pass.
 */
package com.zenmeza.period.ui.ovulationpaper;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.meltatec.hayaa.R;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.zenmeza.period.base.App;
import com.zenmeza.period.base.BaseToolbarActivity;
import com.zenmeza.period.data.PeriodApi;
import com.zenmeza.period.data.ResponseObserver;
import com.zenmeza.period.data.model.OvulationPapers;

import java.util.Locale;

import unnamed.AndroidUtilsKt;
import unnamed.Analytics;
import unnamed.AnalyticsEvent;
import unnamed.ClickThrottle;
import unnamed.DateFormatter;
import unnamed.ResourceUtils;
import java.time.LocalDate;
import kotlin.Pair;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class OvulationChartActivity extends BaseToolbarActivity {

    /**
     * Set by the app component injection in onCreate and null before that.
     */
    PeriodApi periodApi;

    RecyclerView mRvOvulationPaper;

    TextView mTvOvulationChartRemark;

    private OvulationResultAdapter paperAdapter;
    private LinearLayoutManager layoutManager;

    /**
     * Estimates how many copies of the given string fit across the screen. It divides the screen
     * width by the text's width (at the size given by dpToPx(10)) plus twice pxToDp(5). A
     * 1080-pixel screen with a 54-pixel cell gives 20. A result of 0, which occurs when the cell
     * is wider than the screen, falls back to 10.
     */
    private int calculateColumnCount(int text) {
        Paint paint = new Paint();
        paint.setTextSize((int) AndroidUtilsKt.dpToPx(this, 10));
        float verticalMargin = AndroidUtilsKt.pxToDp(this, 5) * 2;
        int[] screenSizes = AndroidUtilsKt.getScreenSize(this);
        int columnCount = (int) (screenSizes[0] / (paint.measureText(ResourceUtils.getStringRes(text)) + verticalMargin));
        if (columnCount == 0) {
            columnCount = 10;
        }
        return columnCount;
    }

    private void loadOvulationPapers() {
        // The query date is today minus 30 days, formatted as yyyy-MM-dd with a zh Locale rather
        // than the device locale.
        LocalDate date = LocalDate.now().minusDays(30L);
        String dateFormat = DateFormatter.INSTANCE.formatPattern("yyyy-MM-dd", date, new Locale("zh"));
        periodApi.getOvulationPaperListOfDate(dateFormat)
                .compose(AndroidLifecycle.createLifecycleProvider(this).bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<OvulationPapers>() {
                    @Override
                    public void onSuccess(OvulationPapers ovulationPapers) {
                        // A null or empty response leaves the list unchanged and shows no message.
                        if (ovulationPapers == null || ovulationPapers.data == null || ovulationPapers.data.isEmpty()) {
                            return;
                        }
                        paperAdapter.addItems(ovulationPapers.data);
                        // Scrolling waits for the next layout so the new items exist. The listener
                        // removes itself after one run, so later layouts do not scroll again. With
                        // 12 items it scrolls to position 11.
                        mRvOvulationPaper.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                mRvOvulationPaper.scrollToPosition(paperAdapter.getItemCount() - 1);
                                mRvOvulationPaper.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, int subCode, String message) {
                        // Only the message is shown; code and subCode are ignored.
                        showSnackbar(message);
                    }
                });
    }

    private void setupViews() {
        setTitle(R.string.ovulation_chart_title);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRvOvulationPaper.setLayoutManager(layoutManager);
        // The column count comes from the width of the no-record string and must be known before
        // the adapter is created.
        final int columnCount = calculateColumnCount(R.string.test_paper_no_record);
        paperAdapter = new OvulationResultAdapter(this, columnCount);
        mRvOvulationPaper.setAdapter(paperAdapter);
        mTvOvulationChartRemark.setText(R.string.test_result_remark_content);
        // append places the condition text directly after the remark with no separator.
        mTvOvulationChartRemark.append(ResourceUtils.getStringRes(R.string.test_paper_condition));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ovulation_chart_layout);
        ButterKnife.bind(this);
        // Injection comes after binding and before loadOvulationPapers, which needs periodApi.
        App.getApplicationInstance().getAppComponent().inject(this);
        setupViews();
        loadOvulationPapers();
    }

    /**
     * Each of the three click handlers ignores taps that ClickThrottle.isFastClick rejects. It
     * then tracks ovula_paper_knowledge with a type naming the chosen page and opens that page.
     */
    void onClickSkill() {
        if (ClickThrottle.isFastClick()) {
            return;
        }
        Analytics.track(this, AnalyticsEvent.ovula_paper_knowledge, new Pair<>("type", "take_pic"));
        startActivity(new Intent(OvulationChartActivity.this, OvulationTakePicSkillActivity.class));
    }

    void onClickResult() {
        if (ClickThrottle.isFastClick()) {
            return;
        }
        Analytics.track(this, AnalyticsEvent.ovula_paper_knowledge, new Pair<>("type", "result"));
        startActivity(new Intent(OvulationChartActivity.this, OvulationTestResultActivity.class));
    }

    void onClickMethod() {
        if (ClickThrottle.isFastClick()) {
            return;
        }
        Analytics.track(this, AnalyticsEvent.ovula_paper_knowledge, new Pair<>("type", "theory"));
        startActivity(new Intent(OvulationChartActivity.this, OvulationTestMethodActivity.class));
    }
}
