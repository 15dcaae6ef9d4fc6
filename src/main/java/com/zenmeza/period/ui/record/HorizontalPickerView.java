/*
 * Horizontal ruler-style value picker built on a RecyclerView, with a spacer item at each end, one
 * item per tick, and a fixed indicator drawn over the centre. setup stores the scale and installs
 * the adapter, and setDefaultValue then scrolls to a value. Each scroll delta is added to
 * scrollOffset, and calculateValue maps that sum to the value of the nearest tick. The result
 * feeds a live stream on every move and, once the list settles after the finger lifts, a committed
 * stream. At each idle state the list is also nudged so the indicator lands exactly on a tick.
 */
package com.zenmeza.period.ui.record;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltatec.hayaa.R;
import com.zenmeza.period.base.App;

import unnamed.AndroidExtensionsKt;
import unnamed.AndroidUtilsKt;
import unnamed.Logger2;
import unnamed.ResourceUtils;
import io.reactivex.Flowable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.BackpressureStrategy;

public class HorizontalPickerView extends RecyclerView {

    private static final String TAG = HorizontalPickerView.class.getSimpleName();

    /**
     * In edit mode these are fixed numbers; otherwise they are converted through
     * AndroidUtilsKt.pxToDp using the application instance.
     */
    private final float tickWidth = isInEditMode() ? 4 : AndroidUtilsKt.pxToDp(App.getApplicationInstance(), 2);
    private final float indicatorHeight = isInEditMode() ? 120 : AndroidUtilsKt.pxToDp(App.getApplicationInstance(), 60);

    private float minValue = 0;
    private int labelCount = 10;
    private int ticksPerLabel = 10;
    private float valueStep = 1f;
    /**
     * Width of one tick item in pixels, which is also the scroll distance for one valueStep;
     * replaced by setup.
     */
    private int tickSpacing = isInEditMode() ? 48 : (int) AndroidUtilsKt.pxToDp(App.getApplicationInstance(), 24);
    /**
     * Width given to each end spacer so that, on a view as wide as the screen, the first tick sits
     * under the centred indicator at scroll offset 0. Example: a 1080 px screen and 24 px ticks
     * give 528, so the first tick spans 528 to 552 and is centred on 540.
     */
    private float centerOffset;

    /**
     * Vertical padding for tick items in onBindViewHolder: the short value for label ticks, medium
     * for the tick midway between labels, long for all others.
     */
    private int shortTickPadding;
    private int mediumTickPadding;
    private int longTickPadding;

    private final Paint textPaint = new Paint();
    private final Rect textBounds = new Rect();

    private final float indicatorWidth = tickWidth;
    private Drawable indicatorDrawable;


    /**
     * scrollOffset is the running sum of every dx reported by onScrolled. lastScrollOffset holds
     * the sum from before the latest delta, so snapToNearestTick can tell whether the last
     * callback moved at all.
     */
    private float lastScrollOffset;
    private float scrollOffset;

    /**
     * True only when the latest touch event was an up, pointer-up or cancel. It starts true, so a
     * scroll made before any touch also commits a value when it settles.
     */
    private boolean scrollIdle = true;

    /**
     * Value under the indicator after the latest scroll callback, or the latest committed value,
     * whichever was written last.
     */
    private float lastValue;

    /**
     * Last value sent on valueSubject. It starts at 0f, so a first committed value of exactly 0 is
     * not emitted.
     */
    private float lastNotifiedValue;

    /**
     * Committed values, emitted when scrolling settles with no finger down and de-duplicated by
     * notifyValue.
     */
    private PublishSubject<Float> valueSubject = PublishSubject.create();

    /**
     * Live values, with one emission per onScrolled callback, repeats included.
     */
    private PublishSubject<Float> valueChangeSubject = PublishSubject.create();

    private Context context;

    public HorizontalPickerView(Context context) {
        this(context, null);
    }

    public HorizontalPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        shortTickPadding = (int) AndroidUtilsKt.pxToDp(context, 10);
        mediumTickPadding = (int) AndroidUtilsKt.pxToDp(context, 15);
        longTickPadding = (int) AndroidUtilsKt.pxToDp(context, 20);

        textPaint.setTextSize(AndroidExtensionsKt.spToPx(context, 20));
        textPaint.setAntiAlias(true);
        textPaint.setColor(ContextCompat.getColor(context, R.color.color_66));

        indicatorDrawable = ContextCompat.getDrawable(context, R.drawable.bg_horizontal_picker_default_indicator);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));

        scrollListener = new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                synchronized (this) {
                    // On settling, the value is committed only if no finger is down, and then the
                    // list snaps. The snap scroll produces its own onScrolled calls and a second
                    // idle state, and that second pass commits the snapped value.
                    if (newState == SCROLL_STATE_IDLE) {
                        if (scrollIdle) {
                            notifyValue(calculateValue(scrollOffset));
                        }
                        snapToNearestTick();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastScrollOffset = scrollOffset;
                // dx is signed, so scrolling back reduces the sum; calculateValue works on its
                // absolute value.
                scrollOffset += dx;
                lastValue = calculateValue(scrollOffset);
                valueChangeSubject.onNext(lastValue);
            }
        };
        addOnScrollListener(scrollListener);
    }

    private OnScrollListener scrollListener;


    public float getLastValue() {
        return lastValue;
    }

    /**
     * BackpressureStrategy.LATEST keeps only the newest pending value for a slow subscriber, so
     * intermediate values can be skipped during fast scrolling.
     */
    public Flowable<Float> getValueChangeObservable() {
        return valueChangeSubject.toFlowable(BackpressureStrategy.LATEST);
    }

    public Flowable<Float> getValueObservable() {
        return valueSubject.toFlowable(BackpressureStrategy.LATEST);
    }

    /**
     * Emits only when newValue differs from the last emitted value, then records it.
     */
    private void notifyValue(float newValue) {
        if (lastNotifiedValue != newValue) {
            Logger2.log(TAG, "value :" + newValue);
            valueSubject.onNext(newValue);
            // lastValue is updated too, so getLastValue matches what subscribers last received.
            lastValue = newValue;
            lastNotifiedValue = newValue;
        }
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        int width = c.getWidth();

        // The indicator is drawn at a fixed canvas position, so it stays put while the tick items
        // scroll beneath it.
        int centerX = (int) (width / 2.f);
        indicatorDrawable.setBounds((int) (centerX - indicatorWidth / 2), 0,
                (int) (centerX + indicatorWidth / 2), (int) indicatorHeight);
        indicatorDrawable.draw(c);

        int lastVisibleItemPosition = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();

        for (int i = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
             i <= lastVisibleItemPosition; i++) {
            // Adapter position i holds the value minValue + (i - 1) * valueStep, so a label goes
            // on every ticksPerLabel-th tick starting at position 1, and the end spacer is
            // skipped. Example: with ticksPerLabel 10, positions 1, 11 and 21 get labels.
            if ((i - 1) % ticksPerLabel == 0 && i != getAdapter().getItemCount() - 1) {
                float startX = findViewHolderForAdapterPosition(i).itemView.getX();
                float tickWidth = findViewHolderForAdapterPosition(i).itemView.getWidth();

                String text = ResourceUtils.formatFloat(minValue + ((i - 1) * valueStep));
                textPaint.getTextBounds(text, 0, text.length(), textBounds);

                // The text is centred horizontally over its tick item, with its baseline one text
                // height above the bottom of the view.
                c.drawText(text,
                        startX + ((tickWidth - textBounds.width()) / 2),
                        this.getMeasuredHeight() - textBounds.height(),
                        textPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A value is only committed once the finger has left the view
        scrollIdle = event.getAction() == MotionEvent.ACTION_POINTER_UP
                || event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL;
        return super.onTouchEvent(event);
    }


    /**
     * Stores the scale and installs a fresh adapter, so the item count becomes labelCount *
     * ticksPerLabel + 3. tabIndex 1, 2 and 5 select a matching indicator drawable; any other value
     * keeps the current one. setDefaultValue depends on the fields set here.
     */
    public void setup(float minValue, int labelCount, float valueStep, int ticksPerLabel, int tickSpacing, int tabIndex) {
        this.minValue = minValue;
        this.labelCount = labelCount;
        this.ticksPerLabel = ticksPerLabel;
        this.valueStep = valueStep;
        this.tickSpacing = tickSpacing;

        centerOffset = (getResources().getDisplayMetrics().widthPixels / 2.f - tickSpacing / 2.f);

        if (tabIndex == 1) {
            indicatorDrawable = ContextCompat.getDrawable(context, R.drawable.bg_horizontal_picker_temperature_indicator);
        } else if (tabIndex == 2) {
            indicatorDrawable = ContextCompat.getDrawable(context, R.drawable.bg_horizontal_picker_weight_indicator);
        } else if (tabIndex == 5) {
            indicatorDrawable = ContextCompat.getDrawable(context, R.drawable.bg_horizontal_picker_water_indicator);
        }
        setAdapter(new PickerAdapter());
    }

    public void setDefaultValue(float value) {
        // Rounds the value to whole ticks before converting it to pixels. Example: minValue 35,
        // valueStep 0.1 and value 36.54 give round(15.4) = 15 ticks, which at 24 px is 360.
        // scrollBy is relative, so the offset is added to wherever the list already is, and the
        // scroll reaches scrollOffset through onScrolled.
        int offset = Math.round((value - minValue) / valueStep) * tickSpacing;
        // The scroll is deferred to a later message on the view's queue. Its direction is negated
        // when isLeftToRight() is false.
        postDelayed(() -> scrollBy(App.getApplicationInstance().isLeftToRight() ? offset : 0 - offset, 0), 0);
    }

    /**
     * Centres the tick nearest the indicator with a smooth scroll, using the same remainder
     * arithmetic as calculateValue.
     */
    private void snapToNearestTick() {
        float scroll = Math.abs(scrollOffset);

        // Skips the snap when the latest onScrolled delta was 0, and at either end of the scale,
        // where the offset already sits on a tick.
        if (lastScrollOffset == scrollOffset) return;
        if (scroll == 0 || scroll == tickSpacing * ticksPerLabel * labelCount) {
            return;
        }

        // mid - left equals the distance past the left tick, because centerOffset cancels.
        // Example: tickSpacing 24 and scroll 50 give leftIndex 2 with gaps of 2 and 22, so in
        // left-to-right mode the list scrolls back by 2.
        float divisor = scroll / tickSpacing;
        int leftIndex = (int) divisor;

        float left = (leftIndex) * tickSpacing + centerOffset;
        float right = left + tickSpacing;
        float mid = scroll + centerOffset;

        // Already on a tick. Returning here also ends the chain of idle states that a snap starts.
        if (mid == left || mid == right) {
            return;
        }
        // The correction's sign flips when isLeftToRight() is false, matching setDefaultValue.
        if (App.getApplicationInstance().isLeftToRight()) {
            if ((mid - left) < (right - mid)) {
                smoothScrollBy(0 - (int) (mid - left), 0);
            } else {
                smoothScrollBy((int) (right - mid), 0);
            }
        } else {
            if ((mid - left) < (right - mid)) {
                smoothScrollBy((int) (mid - left), 0);
            } else {
                smoothScrollBy(0 - (int) (right - mid), 0);
            }
        }
    }

    /**
     * End spacer item, a bare ImageView whose width is set to centerOffset when it is bound.
     */
    private static class SpaceViewHolder extends ViewHolder {

        SpaceViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Tick item inflated from layout_horizontal_picker_item. Its layoutIndicator gets its width
     * and padding per position in onBindViewHolder.
     */
    private static class IndicatorViewHolder extends ViewHolder {

        FrameLayout layoutIndicator;

        IndicatorViewHolder(View itemView) {
            super(itemView);
            layoutIndicator = itemView.findViewById(R.id.layoutIndicator);
        }
    }

    private class PickerAdapter extends Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                ImageView imageView = new ImageView(parent.getContext());
                return new SpaceViewHolder(imageView);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.layout_horizontal_picker_item, parent, false);
                return new IndicatorViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int itemViewType = getItemViewType(position);
            if (itemViewType == 1) {
                // New LayoutParams are built on each bind, so the spacer width follows the
                // centerOffset set by the latest setup.
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.width = (int) centerOffset;
                holder.itemView.setLayoutParams(layoutParams);
            } else {
                IndicatorViewHolder tickHolder = (IndicatorViewHolder) holder;
                tickHolder.layoutIndicator.getLayoutParams().width = (int) tickSpacing;
                // Label ticks get shortTickPadding and the tick midway between labels gets
                // mediumTickPadding. Example: with ticksPerLabel 10, positions 1 and 11 are label
                // ticks and position 6 is the midway tick.
                if ((position - 1) % ticksPerLabel == 0) {
                    tickHolder.layoutIndicator.setPadding(0, shortTickPadding, 0, shortTickPadding);
                } else if ((position - 1) % ticksPerLabel == ticksPerLabel / 2) {
                    tickHolder.layoutIndicator.setPadding(0, mediumTickPadding, 0, mediumTickPadding);
                } else {
                    tickHolder.layoutIndicator.setPadding(0, longTickPadding, 0, longTickPadding);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Two spacers plus labelCount * ticksPerLabel + 1 ticks, so both ends of the scale
            // have a tick. Example: 10 labels of 10 ticks give 103 items, with ticks at positions
            // 1 to 101.
            return labelCount * ticksPerLabel + 3;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0 || position == getItemCount() - 1) {
                return 1;
            }
            return 2;
        }
    }


    // Maps a scroll offset to the value of the nearest tick
    private float calculateValue(float offset) {
        // The absolute offset lets either scroll direction map to the same distance, and both ends
        // of the scale are returned directly. Otherwise the offset splits into whole ticks and a
        // remainder, and the nearer tick wins, with ties going right. Example: tickSpacing 24 and
        // offset 60 give leftIndex 2 and gaps of 12 and 12, so the result is 3 * valueStep +
        // minValue.
        float absOffset = Math.abs(offset);
        if (absOffset == 0) {
            return minValue;
        }
        if (absOffset == tickSpacing * ticksPerLabel * labelCount) {
            return valueStep * ticksPerLabel * labelCount + minValue;
        }
        float div = absOffset / tickSpacing;
        int leftIndex = (int) div;

        float left = (leftIndex) * tickSpacing + centerOffset;
        float right = left + tickSpacing;
        float mid = absOffset + centerOffset;
        float result;
        if (mid == left) {
            result = (leftIndex) * valueStep;
        } else if (mid == right) {
            result = (leftIndex + 1) * valueStep;
        } else {
            if ((mid - left) < (right - mid)) {
                result = (leftIndex) * valueStep;
            } else {
                result = (leftIndex + 1) * valueStep;
            }
        }
        return result + minValue;
    }

}
