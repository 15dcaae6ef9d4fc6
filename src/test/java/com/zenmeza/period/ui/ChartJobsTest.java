/*
 * Drives the app from its home screen to the user tab's charts. It checks that the duration chart
 * draws one bar for the single stored period, and that the cycle length chart, with only one
 * period, shows its prompt instead of bars.
 */
package com.zenmeza.period.ui;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenmeza.period.AppDriver;
import com.zenmeza.period.base.App;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 9: the period length and cycle length charts of the user tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChartJobsTest {

    private final AppDriver phone = new AppDriver();

    @After
    public void stop() {
        phone.stop();
    }

    @Test
    public void theChartsDrawOneBarPerStoredPeriod() throws Exception {
        phone.home();
        phone.tap("\"Me\"");
        phone.tap("cellMenstrualChart");
        phone.tap("cellDurationChart");
        // The bars are items of the RecyclerView that is chartView's first child, so the adapter's
        // item count is the number of bars drawn.
        RecyclerView bars = (RecyclerView) ((ViewGroup) phone.find("chartView")).getChildAt(0);
        assertEquals(1, App.getInstance().getCycleData().getRecords().size());
        assertEquals(1, bars.getAdapter().getItemCount());
        // Back returns to the chart cells so the cycle length chart can be opened next.
        phone.back();
        // one period gives no cycle length yet
        phone.tap("cellMensesInterChart");
        assertTrue(phone.find("\"Log at least two periods to see your cycle length\"").isShown());
    }
}
