/*
 * Robolectric tests of article comments and of search. The comment test writes a comment, signs in
 * when asked, and then checks the comment in the list, in the count beside the title and on the
 * server. The search test runs two searches and checks the history list, newest first, before
 * deleting one entry. search types and submits the words; history reads the history rows in order.
 */
package com.zenmeza.beautytouch.ui;

import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.meltatec.hayaa.R;
import com.zenmeza.period.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 19 and 20: commenting on an article, searching articles. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = AppDriver.LoadingWebView.class)
public class CommentAndSearchTest {

    private final AppDriver phone = new AppDriver();

    @After
    public void stop() {
        phone.stop();
    }

    @Test
    public void aSentCommentIsListedUnderTheArticleAndOnTheServer() throws Exception {
        phone.home();
        phone.tap("\"Cycle health\"");
        phone.tap("\"Easing period cramps at home\"");
        phone.settle(2);
        phone.tap("tvInputComment");
        phone.type("etComment", "A hot water bottle helps me");
        // Sending while signed out asks for sign-in, and the comment is sent after the Google
        // sign-in.
        phone.tap("tvSend");
        phone.signIn("btnLoginGoogle");
        phone.tap("ivComment");
        phone.settle(1);

        assertTrue(phone.find("\"A hot water bottle helps me\"").isShown());
        // The server holds exactly one comment for a2, so the title count reads "1".
        assertEquals("1", ((TextView) phone.find("tvCommentCountInTitle")).getText().toString());
        JsonArray comments = phone.api("v1/contents/comments.json?target_id=a2").getAsJsonArray("data");
        assertEquals(1, comments.size());
        assertEquals("A hot water bottle helps me", comments.get(0).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void aSearchListsMatchingArticlesAndKeepsItsHistoryNewestFirst() throws Exception {
        phone.home();
        phone.tap("tvSearch");
        search("cramps");
        assertTrue(phone.find("\"Easing period cramps at home\"").isShown());
        assertTrue(phone.find("\"Five minute stretch for cramps\"").isShown());
        search("sleep");
        assertTrue(phone.find("\"Sleep and your cycle\"").isShown());

        phone.tap("tvCancel");
        phone.step("wait 2"); // the search box takes one tap in 1.5 s
        phone.tap("tvSearch");
        phone.settle(1);
        // The later search, "sleep", is listed above the earlier "cramps".
        assertEquals(Arrays.asList("sleep", "cramps"), history());
        // Deleting the top row's entry removes "sleep" and leaves only "cramps".
        phone.touch(((ViewGroup) phone.find("rvHistory")).getChildAt(0).findViewById(R.id.ivDel), 0.5f, 0.5f);
        phone.settle(0.5);
        assertEquals(Arrays.asList("cramps"), history());
    }

    private void search(String words) {
        phone.type("etSearch", words);
        phone.enter("etSearch");
        // 1.5 s gives the results time to show before the caller checks them.
        phone.settle(1.5);
    }

    /** The search history as listed, top first. */
    private List<String> history() {
        ViewGroup list = (ViewGroup) phone.find("rvHistory");
        List<String> words = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows are read in child order, top to bottom; only rows present as children of the
            // list are counted.
            words.add(((TextView) list.getChildAt(i).findViewById(R.id.tvHistory)).getText().toString());
        }
        return words;
    }
}
