/*
 * Grants the camera permission and walks the first-run guide with the conception goal. It then
 * opens the ovulation test from the record panel, takes and confirms a photo, and checks through
 * the server's API that one strip dated today was uploaded. Finally it marks the strip positive in
 * the app and reads the stored status back from the server. Each step string is one driver action
 * with its target, run in order.
 */
package com.zenmeza.period.ui;

import android.Manifest;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meltatec.hayaa.R;
import com.zenmeza.period.AppDriver;
import com.zenmeza.period.ui.ovulationpaper.OvulationPaperActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.LocalDate;

import unnamed.ResourceUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: an ovulation test strip photographed (camera stand-in), uploaded, listed and marked. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OvulationJobsTest {

    private final AppDriver phone = new AppDriver();

    @After
    public void stop() {
        phone.stop();
    }

    @Test
    public void aPhotographedStripIsUploadedListedAndMarked() throws Exception {
        // Granted before the app starts, so the permission already holds when the photo screen is
        // reached.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        phone.start();
        // the guide answered for "trying to conceive": the record panel then offers the ovulation test
        for (String step : new String[]{"tap btnLookFirst", "tap ivPregnancy", "tap btnNextStep",
                "tap tvLastPeriodRecord", "tap tvConfirmSelect", "tap tvDurationRecord", "tap tvConfirmSelect",
                "tap tvPeriodLengthRecord", "tap tvConfirmSelect", "tap btnNextStep", "tap btnNextStep", "wait 4", "tap ivClose",
                "tap \"Calendar\"", "scroll scheduleScrollView 2000", "tap \"Ovulation test\"", "tap tvTakePhoto"}) {
            // "wait 4" lets the guide's closing work finish before ivClose, and the 2000 scroll
            // brings the Ovulation test row into view.
            phone.step(step);
        }
        phone.tap("takePictureView"); // the shutter acts on release, as a finger lifts
        phone.settle(1.5);
        phone.tap("fabConfirm");
        // The pause gives the upload time to reach the server before the list is fetched.
        phone.settle(2);

        assertTrue(phone.top() instanceof OvulationPaperActivity);
        // The list is read from the server, so the check covers the upload itself and not just the
        // screen.
        JsonArray papers = phone.api("v1/ovulation_tests.json").getAsJsonArray("data");
        assertEquals(1, papers.size());
        JsonObject paper = papers.get(0).getAsJsonObject();
        // target_date is compared as yyyy-MM-dd text, the form LocalDate.toString gives.
        assertEquals(LocalDate.now().toString(), paper.get("target_date").getAsString());
        assertTrue(phone.find("tvMart").isShown());

        phone.tap("tvMart");
        // a strip not yet marked shows the negative note, once
        String note = ((TextView) phone.find("tvOvulationPaperNote")).getText().toString();
        // The expected note is the general note followed directly by the negative note, with no
        // separator.
        assertEquals(ResourceUtils.getStringRes(R.string.test_paper_note) + ResourceUtils.getStringRes(R.string.test_paper_negative_note), note);
        phone.tap("rbPositive");
        phone.tap("tvMarkOvulationPaper");
        phone.settle(1);
        // Read again after the settle, so the status reflects the mark sent by
        // tvMarkOvulationPaper.
        assertEquals("positive", phone.api("v1/ovulation_tests.json").getAsJsonArray("data")
                .get(0).getAsJsonObject().get("status").getAsString());
    }
}
