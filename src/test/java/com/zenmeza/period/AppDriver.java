package com.zenmeza.period;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device: starts the app as a phone would (the manifest's launcher) against the server stand-in and drives it
 * from a steps file, one action a line, printing the screen after each step. Not a test of its own; tests use it too.
 * <pre>
 * mvn -B test -Dtest=AppDriver -Dsteps=steps.txt -Dsurefire.failIfNoSpecifiedTests=false
 * </pre>
 * Steps: {@code tap <id name | "text">}, {@code type <id name> <text>}, {@code back}, {@code scroll <id name> <position>},
 * {@code touch <id name> <x> <y>} (fractions of the view's size), {@code swipe <id name> <x> <y> <to x> <to y>},
 * {@code enter <id name>} (the keyboard's action key),
 * {@code wait <seconds>}, {@code shot <file.png>}; lines starting with # are comments.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = AppDriver.LoadingWebView.class)
public class AppDriver {

    private StubServer server;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Intent> requests = new ArrayList<>();
    private Bitmap screen;

    /** Starts the server stand-in, points the app's server settings at it and launches the manifest's launcher. */
    public AppDriver start() {
        server = StubServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(Gallery.class, "media");
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("temp_server_url", server.baseUrl())
                .putString("test_rec_server_url", server.baseUrl())
                .commit();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        push(launch);
        settle(1);
        return this;
    }

    /** From the start, through the first-run guide with its preset answers (menses; last period, duration, interval), to home; the update dialog closed where it can be. */
    public AppDriver home() throws Exception {
        start();
        for (String step : new String[]{"tap btnLookFirst", "tap ivRecord", "tap btnNextStep",
                "tap tvLastPeriodRecord", "tap tvConfirmSelect", "tap tvDurationRecord", "tap tvConfirmSelect",
                "tap tvPeriodLengthRecord", "tap tvConfirmSelect", "tap btnNextStep", "tap btnNextStep", "wait 4"}) {
            step(step);
        }
        try {
            tap("ivClose");
        } catch (AssertionError forcedUpdate) {
            // no close button: the update is required
        }
        return this;
    }

    /** The token of the app's stored user, or null. */
    public String token() {
        String user = RuntimeEnvironment.getApplication().getSharedPreferences("hayaa_persistence", 0).getString("user_data", "{}");
        JsonElement token = JsonParser.parseString(user).getAsJsonObject().get("token");
        return token == null ? null : token.getAsString();
    }

    /** The server's JSON answer to {@code GET api/<path>} asked as the app's current user (its stored token). */
    public JsonObject api(String path) throws Exception {
        String token = token();
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "api/" + path).openConnection();
        if (token != null) c.setRequestProperty("reserved-user-token", token);
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Taps a sign-in button; the sign-in stand-in's screen answers OK at once (see follow) and the login runs. */
    public void signIn(String target) {
        tap(target);
        settle(2);
    }

    public StubServer server() {
        return server;
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    @Test
    public void drive() throws Exception {
        start();
        print();
        String steps = System.getProperty("steps");
        if (steps == null) return;
        for (String line : Files.readAllLines(new File(steps).toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            step(line);
            print();
        }
    }

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    /** Runs one step of the steps file. */
    public void step(String line) throws Exception {
        String[] p = line.split("\\s+", 3);
        switch (p[0]) {
            case "tap": tap(line.substring(4).trim()); break;
            case "type": type(p[1], p.length > 2 ? p[2] : ""); break;
            case "back": back(); break;
            case "scroll": scroll(p[1], Integer.parseInt(p[2])); break;
            case "touch": touch(p[1], p[2].split("\\s+")); break;
            case "swipe": String[] f = p[2].split("\\s+"); swipe(find(p[1]), Float.parseFloat(f[0]), Float.parseFloat(f[1]), Float.parseFloat(f[2]), Float.parseFloat(f[3])); break;
            case "enter": enter(p[1]); break;
            case "wait": settle(Double.parseDouble(p[1]), 100); break;
            case "shot": shot(p[1]); break;
            default: throw new IllegalArgumentException("unknown step: " + line);
        }
    }

    /** A finger on the middle of what shows of the view: whatever the window has there (the view, or what covers it) takes the touch. */
    public void tap(String target) {
        View v = find(target);
        Rect shown = new Rect();
        v.getGlobalVisibleRect(shown);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        touch(v, (shown.exactCenterX() - at[0]) / v.getWidth(), (shown.exactCenterY() - at[1]) / v.getHeight());
    }

    /** A finger put down and lifted on a view, at x and y given as fractions (0 to 1) of its width and height. */
    public void touch(String target, String... xy) {
        touch(find(target), Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
    }

    public void touch(View v, float fractionX, float fractionY) {
        swipe(v, fractionX, fractionY, fractionX, fractionY);
    }

    /** A finger put down on a view and drawn to another point before it lifts (fractions of the view's size). */
    public void swipe(View v, float fromX, float fromY, float toX, float toY) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        Rect frame = frame(v.getRootView());
        float x = frame.left + at[0] + fromX * v.getWidth();
        float y = frame.top + at[1] + fromY * v.getHeight();
        float dx = (toX - fromX) * v.getWidth() / 10, dy = (toY - fromY) * v.getHeight() / 10;
        // the window the finger lands on: the view's own, or one above it that lies there or is modal (takes every touch)
        List<View> windows = roots();
        View window = v.getRootView();
        for (int i = windows.size() - 1; i >= 0 && windows.get(i) != window; i--) {
            int flags = ((WindowManager.LayoutParams) windows.get(i).getLayoutParams()).flags;
            if ((flags & WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL) == 0 || frame(windows.get(i)).contains((int) x, (int) y)) {
                window = windows.get(i);
                break;
            }
        }
        frame = frame(window);
        x -= frame.left;
        y -= frame.top;
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        boolean moves = dx != 0 || dy != 0;
        for (int i = 1; moves && i <= 10; i++) window.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x += dx, y += dy, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + (moves ? 250 : 50), MotionEvent.ACTION_UP, x, y, 0));
        settle(0.5);
    }

    /** Where a window lies on the screen, from its gravity and offsets (the host lays every window out at 0,0). */
    private Rect frame(View window) {
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) window.getLayoutParams();
        View screen = top().getWindow().getDecorView();
        Rect frame = new Rect();
        Gravity.apply(lp.gravity, window.getWidth(), window.getHeight(), new Rect(0, 0, screen.getWidth(), screen.getHeight()), lp.x, lp.y, frame);
        return frame;
    }

    /** The keyboard's action key (search, done, ...) pressed in a text field. */
    public void enter(String id) {
        TextView v = (TextView) find(id);
        int action = v.getImeOptions() & EditorInfo.IME_MASK_ACTION;
        v.onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action);
        settle(0.5);
    }

    public void type(String id, String text) {
        TextView v = (TextView) find(id);
        v.setText(text);
        settle(0.2);
    }

    /** The system's back key, sent to the focused window: the top popup or dialog, else the top activity. */
    public void back() {
        View window = null;
        for (View root : roots()) {
            if ((((WindowManager.LayoutParams) root.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) window = root;
        }
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle(0.5);
    }

    public void scroll(String id, int position) {
        View v = find(id);
        if (v instanceof RecyclerView) ((RecyclerView) v).scrollToPosition(position);
        else if (v instanceof AbsListView) ((AbsListView) v).setSelection(position);
        else v.scrollTo(0, position);
        settle(0.3);
    }

    /** Lets the app run for the given seconds: background threads work, the main looper runs what falls due. */
    public void settle(double seconds) {
        settle(seconds, 20);
    }

    /** As settle, with the real time that passes in each tenth of a second (100 for all of it). */
    public void settle(double seconds, long realMillisPerTenth) {
        long steps = Math.max(1, Math.round(seconds * 10));
        for (long i = 0; i < steps; i++) {
            try {
                Thread.sleep(realMillisPerTenth);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            follow();
            frame();
        }
    }

    /** Draws the screen as a phone does each frame, so that view animations run to their end. */
    private void frame() {
        for (View root : roots()) {
            if (root.getWidth() <= 0 || root.getHeight() <= 0) continue;
            if (screen == null || screen.getWidth() != root.getWidth() || screen.getHeight() != root.getHeight()) {
                screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            }
            Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
            if (attachInfo != null) ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
            root.draw(new Canvas(screen));
        }
    }

    /** The app's icon tapped again: the manifest's launcher starts on top (server and app data stay). */
    public void launch() {
        Application app = RuntimeEnvironment.getApplication();
        push(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle(1);
    }

    /** Starts what the app asked to start, and closes what it finished, as the system would. */
    private void follow() {
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) if (next.getComponent() != null) run(next);
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            // the system's permission dialog: the user allows what is asked
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction()) && top() != null) {
                String[] names = next.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
                shadowOf(app).grantPermissions(names);
                shadowOf(top()).receiveResult(next, Activity.RESULT_OK, new Intent()
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length]));
            }
            // a device screen asked by action (the sign-in stand-ins): it answers at once with its request's extras
            else if (next.getComponent() == null && top() != null) shadowOf(top()).receiveResult(next, Activity.RESULT_OK, next);
            else push(next);
        }
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            Activity a = c.get();
            if (a.isFinishing()) {
                int i = stack.indexOf(c);
                stack.remove(i);
                Intent request = requests.remove(i);
                c.pause().stop().destroy();
                if (i > 0) {
                    Activity parent = stack.get(i - 1).get();
                    try {
                        shadowOf(parent).receiveResult(request, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                    } catch (RuntimeException notForResult) {
                        // started without a request code: no result to hand back
                    }
                    stack.get(i - 1).restart().resume();
                }
            }
        }
    }

    /** Runs a service the app started: an IntentService handles the intent, another gets its start command. */
    @SuppressWarnings("unchecked")
    private void run(Intent intent) {
        try {
            Class<?> cls = Class.forName(intent.getComponent().getClassName());
            if (IntentService.class.isAssignableFrom(cls)) {
                Robolectric.buildIntentService((Class<? extends IntentService>) cls, intent).create().handleIntent();
            } else {
                Robolectric.buildService((Class<? extends Service>) cls, intent).create().startCommand(0, 1);
            }
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private void push(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            stack.add(c);
            requests.add(intent);
            c.setup(new Bundle());
            c.visible();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** A view on the screen by id name, or by its text in quotes (or plain text when no id has that name). */
    public View find(String target) {
        List<View> all = new ArrayList<>();
        for (View root : roots()) collect(root, all);
        Activity a = top();
        boolean quoted = target.startsWith("\"") && target.endsWith("\"") && target.length() > 1;
        String text = quoted ? target.substring(1, target.length() - 1) : target;
        int id = quoted ? 0 : a.getResources().getIdentifier(target, "id", a.getPackageName());
        all.removeIf(v -> v.getWidth() > 0 && v.getHeight() > 0 && !v.getGlobalVisibleRect(new Rect()));
        Collections.reverse(all);
        for (View v : all) {
            if (id != 0 && v.getId() == id) return v;
        }
        for (View v : all) {
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        }
        throw new AssertionError("no visible view " + target + " on " + a.getClass().getSimpleName());
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        Activity a = top();
        if (a != null) roots.add(a.getWindow().getDecorView());
        Dialog d = ShadowDialog.getLatestDialog();
        // a dialog shows over its own activity: one of an activity below the top one is hidden
        if (d != null && d.isShowing() && d.getWindow() != null && (owner(d.getContext()) == null || owner(d.getContext()) == a)) {
            roots.add(d.getWindow().getDecorView());
        }
        // popups (PopupWindow) of the top activity: panel windows on its window token
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View v = WindowManagerGlobal.getInstance().getRootView(name);
            if (a != null && v.getLayoutParams() instanceof WindowManager.LayoutParams
                    && ((WindowManager.LayoutParams) v.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_PANEL
                    && v.getApplicationWindowToken() == a.getWindow().getDecorView().getWindowToken()) roots.add(v);
        }
        return roots;
    }

    /** The activity a dialog was made in, or null for one of the app's context. */
    private static Activity owner(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    private static void collect(View v, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Prints the visible views of the screen with their id names and texts. */
    public void print() {
        Activity a = top();
        System.out.println("== " + (a == null ? "no activity" : a.getClass().getSimpleName()));
        for (View root : roots()) print(root, "");
    }

    private static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                id = "#" + v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                id = "#" + v.getId();
            }
        }
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
        if (v instanceof WebView && shadowOf((WebView) v).getLastLoadDataWithBaseURL() != null) {
            // the page's words, as the web view shows them
            String page = shadowOf((WebView) v).getLastLoadDataWithBaseURL().data.replaceAll("(?s)<(script|style).*?</\\1>|<[^>]*>", " ");
            text = page.replaceAll("\\s+", " ").trim();
        }
        boolean leaf = !(v instanceof ViewGroup);
        if (!id.isEmpty() || (text != null && text.length() > 0) || v instanceof EditText) {
            System.out.println(indent + v.getClass().getSimpleName() + " " + id
                    + (text != null && text.length() > 0 ? " \"" + text + "\"" : "") + (v.isEnabled() ? "" : " (disabled)"));
        } else if (leaf) {
            return;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent + "  ");
        }
    }

    /** Saves a PNG of the screen. */
    public void shot(String file) throws Exception {
        View root = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File parent = new File(file).getAbsoluteFile().getParentFile();
        if (parent != null) parent.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }

    /** The phone's photo gallery (MediaStore): two pictures the image pickers can choose. */
    public static class Gallery extends ContentProvider {
        private final List<File> photos = new ArrayList<>();

        @Override
        public boolean onCreate() {
            File dir = new File(getContext().getFilesDir(), "DCIM");
            dir.mkdirs();
            for (int i = 1; i <= 2; i++) {
                File f = new File(dir, "photo" + i + ".png");
                try {
                    ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
                } catch (java.io.IOException e) {
                    throw new RuntimeException(e);
                }
                photos.add(f);
            }
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{"_data", "date_added", "_id"});
            for (int i = 1; i <= photos.size(); i++) c.addRow(new Object[]{photos.get(i - 1).getPath(), i, i});
            return c;
        }

        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The web engine (named in the Config of the driver and of the tests that open pages): a page given to a web view loads (a page without a base URL as about:blank), and so does a page given by its http(s) address. */
    @Implements(WebView.class)
    public static class LoadingWebView extends ShadowWebView {
        @Override
        @Implementation
        protected void loadUrl(String url) {
            if (url.startsWith("http")) performSuccessfulPageLoadClientCallbacks();
            super.loadUrl(url);
        }

        @Override
        @Implementation
        protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
            performSuccessfulPageLoadClientCallbacks();
            super.loadDataWithBaseURL(baseUrl == null ? "about:blank" : baseUrl, data, mimeType, encoding, historyUrl);
        }
    }
}
