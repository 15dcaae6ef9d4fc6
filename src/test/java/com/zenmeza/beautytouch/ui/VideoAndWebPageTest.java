/*
 * Checks two kinds of page. One is a video article opened from the Daily life list, whose header
 * and related articles share one RecyclerView. The other is the privacy page opened from settings
 * in a web view. The Config puts in AppDriver.LoadingWebView, which fires successful-load
 * callbacks for http(s) addresses and loaded data so the page can finish loading.
 */
package com.zenmeza.beautytouch.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltatec.hayaa.R;

import com.zenmeza.period.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The video article's list (ArticleHeaderAdapter) and the plain web page (HayaaWebViewLayout). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = AppDriver.LoadingWebView.class)
public class VideoAndWebPageTest {

    private final AppDriver phone = new AppDriver();

    @After
    public void stop() {
        phone.stop();
    }

    @Test
    public void theVideoArticleListShowsItsHeaderAndARelatedArticle() throws Exception {
        phone.home();
        phone.tap("\"Daily life\"");
        // rowOf gives the row holding a known article; its parent is the tab's RecyclerView.
        RecyclerView list = (RecyclerView) ArticleJobsTest.rowOf(phone.find("\"Iron rich meals for your period\"")).getParent();
        // Scrolling to the last item brings the video article into view so that tap can find it.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        phone.settle(1);
        phone.tap("\"Breathing for calm, a two minute video\"");
        phone.settle(1);
        assertEquals("Breathing for calm, a two minute video", ((TextView) phone.find("tvArticleTitle")).getText().toString());
        // tvName here is the author of the article shown in the header.
        assertEquals("Coach Ivy", ((TextView) phone.find("tvName")).getText().toString());
        // the header is the list's first row, over the related articles
        RecyclerView page = (RecyclerView) ArticleJobsTest.rowOf(phone.find("tvArticleTitle")).getParent();
        // Sharing a parent proves the related article lies in the same list as the header.
        assertEquals(page, ArticleJobsTest.rowOf(phone.find("\"Sleep and your cycle\"")).getParent());
    }

    @Test
    public void aPlainPageShowsItsTitleOnTheToolbar() throws Exception {
        phone.home();
        phone.tap("\"Me\"");
        phone.tap("cellSet");
        phone.tap("cellPrivacyAgreement");
        phone.settle(1);
        // The privacy cell opens a page holding webviewLayout, the plain web page layout.
        assertTrue(phone.find("webviewLayout").isShown());
        // the engine names a page without a title by its address
        assertTrue(phone.find("\"https://api.company.example/bt_ysxy.html\"").isShown());
        // A progress bar set to GONE means the page reported a finished load, which the load
        // callbacks of LoadingWebView make possible.
        assertEquals(View.GONE, phone.find("webviewLayout").findViewById(R.id.pbWebviewLayout).getVisibility());
    }
}
