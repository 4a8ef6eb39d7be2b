/*
 * Robolectric tests of the start screen. It loads fonts and the 88 key sounds, then fetches a
 * version file from the server; when the file's versionCode is above the installed one, it
 * downloads the APK and asks the installer before going on to HtmlActivity. Each test either
 * serves a TemporaryFolder holding the version file and new.apk or points at a port nothing
 * answers. The outcome is read from the started intents, the saved file under Everypiano, and the
 * version and progress views.
 */
package com.bradeno.www.piano;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop(0);
    }

    private void serveVersion(int versionCode, byte[] apk) throws Exception {
        // versionCode is sent as a string and versionName is built from it, so serveVersion(2,
        // ...) gives "2.0", the text the newer-version test expects in version_new.
        String ini = "[{\"appname\":\"piano: numbered piano scores from the song site, drawn and played\",\"apkname\":\"new.apk\",\"versionCode\":\""
                + versionCode + "\",\"versionName\":\"" + versionCode + ".0\"}]";	// over 128 bytes
        Files.write(new File(folder.getRoot(), "ver_2024.ini").toPath(), ini.getBytes(StandardCharsets.UTF_8));
        Files.write(new File(folder.getRoot(), "new.apk").toPath(), apk);
        server = AppDriver.serve(folder.getRoot());
    }

    @Test
    public void startLoadsFontsAndNotesThenOpensTheSiteWithoutAServer() throws Exception {
        // A refused connection makes the version check fail, and the start screen still has to go
        // on to HtmlActivity.
        CMyObject.g_cServer = "http://127.0.0.1:9/";	// nothing answers
        SplashActivity splash = AppDriver.start();
        Intent next = AppDriver.next(splash);
        assertEquals(HtmlActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(SplashActivity.g_pFontFace);
        assertNotNull(SplashActivity.g_pFontNums);
        assertEquals("1.0", ((TextView) splash.findViewById(R.id.version_now)).getText().toString());
        // every key loaded, index 0 being A0 (n021) and 87 being C8 (n108)
        for (int i = 0; i < 88; i++) {
            // Playing each stored id and asking the shadow ties m_iNoteId[i] to resource n021 + i.
            // This relies on the generated raw ids from n021 to n108 being consecutive.
            SplashActivity.soundPool.play(SplashActivity.m_iNoteId[i], 1, 1, 1, 0, 1f);
            assertTrue(shadowOf(SplashActivity.soundPool).wasResourcePlayed(R.raw.n021 + i));
        }
    }

    @Test
    public void newerVersionDownloadsTheApkAndAsksTheInstaller() throws Exception {
        byte[] apk = new byte[5000];
        // Byte i is i mod 256, wrapping into negative values past 127, so a dropped, repeated or
        // reordered chunk changes the array that assertArrayEquals compares.
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) i;
        serveVersion(2, apk);
        SplashActivity splash = AppDriver.start();
        // the site opens last, after the installer was asked
        assertEquals(HtmlActivity.class.getName(), AppDriver.next(splash).getComponent().getClassName());
        Intent install = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is offered through the provider's external root as a content Uri, not a file
        // path, and that Uri is what the installer receives.
        assertEquals("content://com.bradeno.www.piano.provider/external/Everypiano/EOPUpdate.apk", install.getData().toString());
        assertArrayEquals(apk, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "Everypiano/EOPUpdate.apk").toPath()));
        assertEquals("2.0", ((TextView) splash.findViewById(R.id.version_new)).getText().toString());
        assertTrue(((ProgressBar) splash.findViewById(R.id.progress_bar)).getProgress() >= 5);
    }

    @Test
    public void aDownloadCutShortGoesOnToTheSiteAndLeavesNoApk() throws Exception {
        serveVersion(2, new byte[0]);
        server.removeContext("/");
        // Length 0 in sendResponseHeaders means a chunked reply. Throwing after 100 bytes ends the
        // connection with no closing chunk, so the client's read fails partway, while the version
        // file is still served whole.
        server.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().endsWith(".apk")) {
                exchange.sendResponseHeaders(200, 0);
                exchange.getResponseBody().write(new byte[100]);
                exchange.getResponseBody().flush();
                throw new IOException("cut off");	// the connection ends without the last chunk
            } else {
                byte[] ini = Files.readAllBytes(new File(folder.getRoot(), "ver_2024.ini").toPath());
                exchange.sendResponseHeaders(200, ini.length);
                exchange.getResponseBody().write(ini);
            }
            exchange.close();
        });
        SplashActivity splash = AppDriver.start();
        assertEquals(HtmlActivity.class.getName(), AppDriver.next(splash).getComponent().getClassName());
        // No installer intent is started and no file is left behind: a broken download is dropped
        // instead of being offered.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Everypiano/EOPUpdate.apk").exists());
    }

    @Test
    public void sameVersionGoesStraightToTheSite() throws Exception {
        // versionCode 1 equals the running version, shown as "1.0" in version_now, so nothing is
        // fetched and version_new stays empty.
        serveVersion(1, new byte[100]);
        SplashActivity splash = AppDriver.start();
        assertEquals(HtmlActivity.class.getName(), AppDriver.next(splash).getComponent().getClassName());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        assertEquals("", ((TextView) splash.findViewById(R.id.version_new)).getText().toString());
    }
}
