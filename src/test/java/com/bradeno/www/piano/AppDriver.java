/*
 * Static helpers that drive the app under Robolectric as the device and the user would: the site
 * and song downloads come from a local folder, activities are built from the intents the app
 * starts, and waiting runs the main looper in 10 ms steps. follow keeps the controller of the last
 * activity it built in a static field, so lifecycle calls and rotation act on that screen.
 */
package com.bradeno.www.piano;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.bradeno.www.stub.FileServer;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Plays the host's part: serves a folder, follows the app's intents and takes screenshots. */
class AppDriver {
    static HttpServer serve(File folder) throws IOException {
        // All three addresses point at this server, so the site page and the song downloads come
        // from the folder; a test that needs another music server changes g_cServerMusic
        // afterwards.
        HttpServer server = FileServer.start(folder, 0);
        CMyObject.g_cServer = FileServer.url(server);
        CMyObject.g_cServerMusic = FileServer.url(server);
        HtmlActivity.m_cLastUrl = FileServer.url(server) + "index-phone.html";
        return server;
    }

    /** Starts the app as its launcher does, the user having granted the storage permissions. */
    static SplashActivity start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** Runs the main looper until the activity starts another one; null after 10 s. */
    static Intent next(Activity activity) throws InterruptedException {
        return next(activity, 10000);
    }

    static Intent next(Activity activity, int millis) throws InterruptedException {
        // A one-element array lets the lambda store the intent it found.
        Intent[] intent = {null};
        waitFor(() -> (intent[0] = shadowOf(activity).getNextStartedActivity()) != null, millis);
        return intent[0];
    }

    /** From the app's start to the song site. */
    static HtmlActivity site() throws Exception {
        return follow(next(start()));
    }

    /** Does the song page's part: its link calls EopObject.Add(id, name); returns the score screen. */
    static MainActivity open(HtmlActivity html, int id, String name) throws Exception {
        WebView web = html.findViewById(R.id.wv);
        ((HtmlActivity.EopObject) shadowOf(web).getJavascriptInterface("EopObject")).Add(id, name);
        return follow(next(html));
    }

    /** The controller of the activity that follow() started last, for the host's lifecycle calls. */
    static ActivityController<? extends Activity> controller;

    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's component, so the built activity is whichever one the
        // app asked for.
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // Built with the app's own intent, so the new screen sees its extras.
        ActivityController<T> built = Robolectric.buildActivity(cls, intent).setup();
        controller = built;
        return built.get();
    }

    /** Turns the device, e.g. "+land" or "+port"; the activity is told of the new configuration. */
    static void rotate(String qualifiers) {
        RuntimeEnvironment.setQualifiers(qualifiers);
        // Acts on the screen that follow() built last; idling then lets the work queued by the
        // change run.
        controller.configurationChange();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; false after the given time. */
    static boolean waitFor(java.util.function.BooleanSupplier condition, int millis) throws InterruptedException {
        // Each round advances the main looper's clock by 10 ms and also sleeps 10 ms of real time
        // for background threads; 10000 ms gives 1000 rounds, and less than 10 ms gives none, so
        // false comes back without a single check.
        for (int i = 0; i < millis / 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));	// the device's clock goes on too
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /** Draws a frame of the screen, as the host does before a person can touch it. */
    static Bitmap frame(Activity activity) {
        // Idling first lets pending layout and posted work finish, so the frame matches the
        // current state.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A finger's tap at a fraction of the view's width, in its middle. */
    static void tap(View view, float fx) {
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // x is the view's width times fx, e.g. 0.25 on a 400 px button gives 100; both events
            // carry the same time.
            MotionEvent event = MotionEvent.obtain(t, t, action, view.getWidth() * fx, view.getHeight() / 2f, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static File screenshot(Activity activity, String name) throws IOException {
        Bitmap bitmap = frame(activity);
        File file = new File("target/screens/" + name + ".png");
        // The folder is made on first use; the path is relative to the working directory.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
