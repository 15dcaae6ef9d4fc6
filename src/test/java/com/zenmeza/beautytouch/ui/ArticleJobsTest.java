/*
 * Robolectric tests of the article feed. They cover pushing the home header away to reach the
 * sections, hiding an article with "not interested", opening an article and liking it (which asks
 * for sign-in first), and playing a video article. Results are checked on screen and in the server
 * records read through phone.api. rowOf finds a view's list row and is also used by ForumJobsTest;
 * hasText searches a view tree for an exact text.
 */
package com.zenmeza.beautytouch.ui;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.meltatec.hayaa.R;
import com.zenmeza.period.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 16 to 18: the article feed, reading an article, a video article. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = AppDriver.LoadingWebView.class)
public class ArticleJobsTest {

    private final AppDriver phone = new AppDriver();

    @After
    public void stop() {
        phone.stop();
    }

    /** The list row that holds the view with this text. */
    static View rowOf(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        // Precondition: v must sit inside a RecyclerView. Otherwise the climb reaches the root,
        // and the cast of its parent fails.
        return v;
    }

    @Test
    public void theFeedListsTheSectionsArticlesAndNotInterestedHidesOne() throws Exception {
        phone.home();
        phone.scroll("viewPagerHeaderLayout", phone.find("vhl_header").getHeight()); // the home header (period card, ads, banner) pushed up
        assertTrue(phone.find("\"Editor’s picks\"").isShown());
        phone.tap("\"Cycle health\"");
        View row = rowOf(phone.find("\"Easing period cramps at home\""));
        assertTrue(phone.find("\"Finding your fertile window\"").isShown());

        // The row is looked up before hiding so that its own button is touched, at the button's
        // centre (0.5, 0.5).
        phone.touch(row.findViewById(R.id.ivNotInterested), 0.5f, 0.5f);
        phone.settle(0.5);
        // "cramps" is the reason picked in the not-interested popup, and tvNotInterested confirms
        // it.
        phone.tap("\"cramps\"");
        phone.tap("tvNotInterested");

        // The list is reached through a row that is still shown, because the hidden row can no
        // longer lead to it.
        RecyclerView list = (RecyclerView) rowOf(phone.find("\"Finding your fertile window\"")).getParent();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each child row now in the list, searched through its nested views, must lack the
            // hidden title.
            assertFalse(list.getChildAt(i).toString(), hasText(list.getChildAt(i), "Easing period cramps at home"));
        }
    }

    @Test
    public void anOpenedArticleShowsItsTextAndALikeReachesTheServer() throws Exception {
        phone.home();
        phone.tap("\"Cycle health\"");
        phone.tap("\"Easing period cramps at home\"");
        phone.settle(2);
        WebView web = (WebView) phone.find("articleWebView");
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Cramps come from the uterus contracting."));
        // A related article's title shows below the article text.
        assertTrue(phone.find("\"How long is a normal cycle?\"").isShown());

        // A like made while signed out asks for sign-in first. After the Google sign-in, the
        // server holds is_liked and a count of 1 for article a2.
        phone.tap("tvArticleContentLike");
        phone.signIn("btnLoginGoogle");
        JsonObject article = phone.api("v1/contents/detail.json?target_id=a2").getAsJsonObject("data");
        assertTrue(article.get("is_liked").getAsBoolean());
        assertEquals(1, article.get("likes_count").getAsInt());
    }

    @Test
    public void playingAVideoArticleCountsThePlayOnTheServer() throws Exception {
        phone.home();
        phone.tap("\"Daily life\"");
        RecyclerView list = (RecyclerView) rowOf(phone.find("\"Iron rich meals for your period\"")).getParent();
        // The video article sits near the end of the section, so the list is scrolled to its last
        // item first.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        phone.settle(1);
        phone.tap("\"Breathing for calm, a two minute video\"");
        phone.tap("start");
        phone.tap("\"Resume\"");
        phone.settle(1);
        // The play count is read back from the server record of article a9.
        assertEquals(1, phone.api("v1/contents/detail.json?target_id=a9").getAsJsonObject("data").get("play_times").getAsInt());
    }

    private static boolean hasText(View v, String text) {
        // The whole text must match, so a row whose title only contains the words does not count.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }
}
