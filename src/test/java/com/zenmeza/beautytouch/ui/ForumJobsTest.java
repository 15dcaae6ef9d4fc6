package com.zenmeza.beautytouch.ui;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenmeza.beautytouch.services.ForumPostSyncService;
import com.zenmeza.period.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 21 to 23: browsing the forum, a post (like), writing a post with images. */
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
        phone.signIn("btnLoginFacebook");
        JsonObject post = phone.api("v1/posts/detail.json?post_id=p1").getAsJsonObject("data");
        assertEquals(1, post.get("likes_count").getAsInt());
        assertTrue(post.get("is_liked").getAsBoolean());
    }

    @Test
    public void aPostWithTwoImagesIsUploadedToTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(Gallery.class, "media");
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
        RecyclerView grid = (RecyclerView) phone.find("rvImageSelection");
        grid.getChildAt(1).performClick();
        grid.getChildAt(2).performClick();
        phone.tap("categoryText");
        phone.tap("tvSend");
        phone.settle(2);
        Intent sync;
        while ((sync = shadowOf(app).getNextStartedService()) != null) {
            Robolectric.buildIntentService(ForumPostSyncService.class, sync).create().handleIntent();
        }
        phone.settle(1);
        JsonObject mine = phone.api("v1/posts/my_user_created_posts.json?page=1&per=20")
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(text, mine.get("content").getAsString());
        assertEquals(2, mine.getAsJsonArray("photos").size());
    }

    /** The phone's gallery: two pictures in MediaStore. */
    public static class Gallery extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{"_data", "date_added", "_id"});
            File dir = new File(getContext().getFilesDir(), "DCIM");
            dir.mkdirs();
            for (int i = 1; i <= 2; i++) {
                File f = new File(dir, "photo" + i + ".png");
                try {
                    ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
                } catch (java.io.IOException e) {
                    throw new RuntimeException(e);
                }
                c.addRow(new Object[]{f.getPath(), i, i});
            }
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
