/*
 * Walks the app screen by screen as a user would, numbering each screenshot in order, e.g.
 * 1-SplashActivity, 2-HtmlActivity, 3-MainActivity. It stops at the score screen, or earlier when
 * no next screen starts within 10 s; on the site, the song's link is found in the page's HTML and
 * its bridge call is made directly.
 */
package com.bradeno.www.piano;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start command (README): serves stubs/site, starts the app from its launcher, follows its
 * intents from screen to screen, does the song page's part for the song named by -Dsong, and
 * saves a screenshot of each screen under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppRun {
    @Test
    public void run() throws Exception {
        HttpServer server = AppDriver.serve(new File("stubs/site"));
        // OdeToJoy when -Dsong is not given.
        String song = System.getProperty("song", "OdeToJoy");
        Activity activity = AppDriver.start();
        for (int n = 1; activity != null; n++) {
            System.out.println("screen: " + AppDriver.screenshot(activity, n + "-" + activity.getClass().getSimpleName()));
            if (activity instanceof MainActivity) {
                break;
            }
            if (activity instanceof HtmlActivity) {
                // the page's part: its link for the song calls EopObject.Add(id, name)
                WebView web = activity.findViewById(R.id.wv);
                String page;
                // The page is fetched again from the URL the WebView last loaded, so that its
                // links can be read from the HTML itself.
                try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
                    page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                // For the song OdeToJoy this matches EopObject.Add(1,'OdeToJoy') with group 1
                // being 1; quote keeps any special characters in the name literal.
                Matcher link = Pattern.compile("EopObject\\.Add\\((\\d+),'" + Pattern.quote(song) + "'\\)").matcher(page);
                if (!link.find()) {
                    throw new IllegalArgumentException("no song " + song + " on the page");
                }
                ((HtmlActivity.EopObject) shadowOf(web).getJavascriptInterface("EopObject")).Add(Integer.parseInt(link.group(1)), song);
            }
            Intent intent = AppDriver.next(activity);
            // A null intent ends the loop.
            activity = intent == null ? null : AppDriver.follow(intent);
        }
        server.stop(0);
    }
}
