/*
 * Robolectric tests of the forum. They cover the hot list and a category, liking a post, posting
 * with images, a post refused for short text and then sent, and finding one's own posts and
 * replies under "Me". Any action that needs an account signs in with Facebook or Google when
 * asked. Each result is checked on screen, in the server records read through phone.api, or both.
 */
package com.zenmeza.beautytouch.ui;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.meltatec.hayaa.R;
import com.zenmeza.period.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 21 to 23: browsing the forum, a post (like), writing a post with images, my posts and replies. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ForumJobsTest {

    private final AppDriver phone = new AppDriver();

    @After
    public void stop() {
        phone.stop();
    }

    @Test
    public void theHotListShowsTheServersPostsAndItsHeaderOpensACategory() throws Exception {
        phone.home();
        phone.tap("\"Community\"");
        assertTrue(phone.find("\"My daughter had her first period today. What helped your family talk about it?\"").isShown());
        // Tapping the category opens its own list, where a post from that category shows.
        phone.tap("\"Trying to conceive\"");
        phone.settle(1);
        assertTrue(phone.find("\"Is a faint second line a positive result?\"").isShown());
    }

    @Test
    public void aLikedPostIsCountedByTheServer() throws Exception {
        phone.home();
        phone.tap("\"Community\"");
        phone.tap("\"My daughter had her first period today. What helped your family talk about it?\"");
        phone.tap("tvZanCount");
        // The like is sent after sign-in; the server then holds one like and is_liked for p1.
        phone.signIn("btnLoginFacebook");
        JsonObject post = phone.api("v1/posts/detail.json?post_id=p1").getAsJsonObject("data");
        assertEquals(1, post.get("likes_count").getAsInt());
        assertTrue(post.get("is_liked").getAsBoolean());
    }

    @Test
    public void aPostWithTwoImagesIsUploadedToTheServer() throws Exception {
        phone.home();
        phone.tap("\"Community\"");
        phone.tap("ivSendForum");
        phone.signIn("btnLoginFacebook");
        String text = "Day two of my cycle and the cramps are easing with warm tea.";
        phone.type("etSendPost", text);
        phone.tap("tvTopicTag");
        phone.tap("\"waiting\"");
        phone.tap("ivAddPic");
        phone.settle(1);
        // Two images are picked by touching the selection grid at fractions of its size: 0.5 and
        // then 0.17 across, both 0.1 down.
        phone.step("touch rvImageSelection 0.5 0.1");
        phone.step("touch rvImageSelection 0.17 0.1");
        phone.tap("categoryText");
        phone.tap("tvSend");
        phone.settle(3); // ForumPostSyncService uploads the images and creates the post
        // The newest of my posts is item 0 of page 1.
        JsonObject mine = phone.api("v1/posts/my_user_created_posts.json?page=1&per=20")
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(text, mine.get("content").getAsString());
        assertEquals(2, mine.getAsJsonArray("photos").size());
        // my posts list it, with no Follow on my own post
        phone.tap("\"Me\"");
        phone.tap("urvForum");
        phone.settle(1);
        // The own post is found through its row, whose followView must not be shown.
        View row = ArticleJobsTest.rowOf(phone.find("\"" + text + "\""));
        assertFalse(row.findViewById(R.id.followView).isShown());
    }

    @Test
    public void aPostRefusedForItsShortTextIsSentOnceTheTextIsLongEnough() throws Exception {
        phone.home();
        phone.tap("\"Community\"");
        phone.tap("ivSendForum");
        phone.signIn("btnLoginFacebook");
        phone.type("etSendPost", "Cramps again");
        phone.tap("tvTopicTag");
        phone.tap("\"waiting\"");
        phone.tap("tvSend");
        // "Cramps again" has 12 characters, so it is refused with a toast and the draft stays on
        // the page.
        assertEquals("Posts need at least 20 characters", ShadowToast.getTextOfLatestToast());
        phone.back(); // with a draft, back asks first: Keep editing stays on the page
        phone.tap("\"Keep editing\"");
        phone.settle(1);
        // The draft text survives the back prompt unchanged.
        assertEquals("Cramps again", ((TextView) phone.find("etSendPost")).getText().toString());
        String text = "Cramps again today, a warm bath helped a lot.";
        // The new text has 45 characters, over the 20 the toast asks for, and it replaces the
        // draft entirely, as the server check below requires.
        phone.type("etSendPost", text);
        phone.step("wait 2");
        phone.tap("tvSend");
        phone.settle(3);
        assertEquals(text, phone.api("v1/posts/my_user_created_posts.json?page=1&per=20")
                .getAsJsonArray("data").get(0).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void myRepliesListTheReplyOverThePostItAnswers() throws Exception {
        phone.home();
        phone.tap("\"Community\"");
        phone.tap("\"Trying to conceive\"");
        phone.settle(1);
        phone.tap("\"Is a faint second line a positive result?\"");
        phone.tap("tvInputComment");
        phone.type("etComment", "Does magnesium help with cramps?");
        phone.tap("tvSend");
        phone.signIn("btnLoginGoogle");
        // Two backs leave the post page and the category list before "Me" is opened.
        phone.back();
        phone.back();
        phone.tap("\"Me\"");
        phone.tap("urvForum");
        phone.tap("\"My replies\"");
        phone.settle(1);
        View row = ArticleJobsTest.rowOf(phone.find("\"Does magnesium help with cramps?\""));
        // In my replies, the row's tvContent holds the post being answered, not the reply itself.
        assertEquals("Is a faint second line a positive result?", ((TextView) row.findViewById(R.id.tvContent)).getText().toString());
    }
}
