/*
 * Exercises the record tab's daily items from the home screen. Water is logged with the cup
 * picker, temperature is switched on in the item settings and logged on its chart screen, and a
 * note and a symptom are checked in the analysis tab. Water is verified both on screen and through
 * the server's feeds API. itemContent locates an item by its title text and reads the tvContent
 * line of that title's parent row.
 */
package com.zenmeza.period.ui;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meltatec.hayaa.R;
import com.zenmeza.period.AppDriver;
import com.zenmeza.period.ui.record.ChartRecordActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 6 to 8: the daily records of the record tab, the temperature chart screen, the analysis tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RecordJobsTest {

    private final AppDriver phone = new AppDriver();

    @After
    public void stop() {
        phone.stop();
    }

    /** The content line of the record item titled title. */
    private String itemContent(String title) {
        // The title's parent is the item row; tvContent is looked up inside it so only that row's
        // content is read.
        View item = (View) phone.find("\"" + title + "\"").getParent();
        return ((TextView) item.findViewById(R.id.tvContent)).getText().toString();
    }

    @Test
    public void waterLoggedTodayIsShownStoredAndUploaded() throws Exception {
        phone.home();
        phone.tap("\"Calendar\"");
        phone.tap("\"Water\"");
        phone.tap("ivAddWater");
        phone.tap("ivAddWater");
        phone.tap("tvConfirmSelect");
        phone.settle(2);
        assertTrue(itemContent("Water").startsWith("2 cups"));
        // The wide date range returns every stored feed whatever its day.
        JsonArray feeds = phone.api("v1/feeds.json?start_time=1970-1-1&end_time=2900-1-1").getAsJsonArray("data");
        assertEquals(1, feeds.size());
        // Two taps on ivAddWater give 2 cups and a stored value of 0.5, so one cup counts as 0.25
        // here.
        assertEquals(0.5, feeds.get(0).getAsJsonObject().getAsJsonObject("feed_values")
                .getAsJsonArray("water_drink").get(0).getAsDouble(), 0.001);
        // opened again, the picker starts from the stored amount
        phone.tap("\"Water\"");
        // The picker shows the stored amount as a multiplier: 2 cups reads X2.
        assertEquals("X2", ((TextView) phone.find("tvWaterCup")).getText().toString());
    }

    @Test
    public void aTemperatureSwitchedOnAndLoggedShowsOnItsChartAndInTheLog() throws Exception {
        phone.home();
        phone.tap("\"Calendar\"");
        phone.step("swipe scheduleLayout 0.5 0.9 0.5 0.2"); // the month folds to its week
        phone.scroll("scheduleScrollView", 2000);
        phone.tap("\"Customise log items\"");
        // The switch is touched at its centre within the Temperature row, found through its
        // title's parent.
        phone.touch(((View) phone.find("\"Temperature\"").getParent()).findViewById(R.id.tvCellSwitch), 0.5f, 0.5f);
        phone.back();
        phone.tap("\"Temperature\"");
        assertTrue(phone.top() instanceof ChartRecordActivity);
        // -- is shown while no temperature has been logged.
        assertEquals("--", ((TextView) phone.find("tvAddValue")).getText().toString());
        phone.tap("llAddRecord");
        // The picker's preset value is confirmed, so only the °C unit is checked, not the number.
        phone.tap("tvConfirmSelect");
        String logged = ((TextView) phone.find("tvAddValue")).getText().toString();
        assertTrue(logged, logged.endsWith("°C"));
        phone.back();
        // After going back, the item shows the same text the chart screen showed.
        assertEquals(logged, itemContent("Temperature"));
    }

    @Test
    public void theAnalysisTabSummarisesTheDaysNote() throws Exception {
        phone.home();
        phone.tap("\"Calendar\"");
        phone.step("swipe scheduleLayout 0.5 0.9 0.5 0.2"); // the month folds to its week
        // The scroll brings the Notes item into view below the folded week.
        phone.scroll("scheduleScrollView", 2000);
        phone.tap("\"Notes\"");
        phone.type("etNote", "cramps after lunch");
        phone.tap("btnSave");
        // The note typed above becomes the analysis content word for word.
        phone.tap("\"Analysis\"");
        assertEquals("cramps after lunch", ((TextView) phone.find("tvAnalysisContent")).getText().toString());
    }

    @Test
    public void theAnalysisTabExplainsASymptomLoggedOnAPeriodDay() throws Exception {
        phone.home(); // her period starts today
        phone.tap("\"Calendar\"");
        phone.step("swipe scheduleLayout 0.5 0.9 0.5 0.2");
        phone.tap("\"Symptoms\"");
        phone.tap("\"Cramps\"");
        phone.tap("tvConfirmSelect");
        phone.tap("\"Analysis\"");
        // The analysis line pairs the symptom's name with its explanation in one text.
        assertTrue(phone.find("\"Cramps: Cramps come from the uterus contracting. Warmth, gentle movement and pain relief can help.\"").isShown());
    }
}
