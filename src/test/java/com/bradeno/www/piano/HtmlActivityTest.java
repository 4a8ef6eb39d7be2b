/*
 * Checks the song-site screen against a fresh file server, started on stubs/site before each test
 * and stopped after it. The tests go through the site's WebView client, its Back key handling and
 * the EopObject bridge that a page link calls, then look at which screen starts next, the files
 * written under the app's files folder and the score that gets loaded.
 */
package com.bradeno.www.piano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HtmlActivityTest {
    private HttpServer server;

    @Before
    public void serve() throws Exception {
        server = AppDriver.serve(new File("stubs/site"));
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static void pressBack(android.app.Activity activity) {
        // Down then up, as a real key press arrives.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void siteLoadsTheSongPageAndKeepsTheUrlItGoesTo() throws Exception {
        HtmlActivity html = AppDriver.site();
        WebView web = html.findViewById(R.id.wv);
        assertEquals(CMyObject.g_cServer + "index-phone.html", shadowOf(web).getLastLoadedUrl());
        // As if the page followed a link; the new address is kept where the site's start address
        // is held.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, CMyObject.g_cServer + "page2.html");
        assertEquals(CMyObject.g_cServer + "page2.html", HtmlActivity.m_cLastUrl);
    }

    @Test
    public void backGoesBackInThePageHistoryThenWarnsOnce() throws Exception {
        HtmlActivity html = AppDriver.site();
        WebView web = html.findViewById(R.id.wv);
        // The shadow reports history only as set here.
        shadowOf(web).setCanGoBack(true);
        pressBack(html);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertNull(ShadowToast.getLatestToast());
        shadowOf(web).setCanGoBack(false);
        pressBack(html);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        // Second press with no history: no further goBack, a toast instead, and the screen stays
        // open.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(html.isFinishing());
    }

    @Test
    public void addDownloadsUnpacksAndOpensTheScoreAndBackReturnsToTheSite() throws Exception {
        MainActivity main = AppDriver.open(AppDriver.site(), 1, "OdeToJoy");
        // The download lands unpacked as xml/<7-digit id>-<name>-n.xml in the files folder; id 1
        // gives 0000001.
        assertTrue(new File(main.getFilesDir(), "xml/0000001-OdeToJoy-n.xml").isFile());
        assertEquals("Ode to Joy", MainActivity.m_pObjectScore.m_cTitleMain);
        assertEquals(2, MainActivity.m_pObjectScore.m_iCountPage);

        pressBack(main);
        // Back from the score starts the site again and finishes the score screen.
        assertEquals(HtmlActivity.class.getName(), AppDriver.next(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void aSongSentWithoutItsLengthOpensToo() throws Exception {
        HttpServer chunked = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        chunked.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0);	// no Content-Length: sent in chunks
            // The reply is a zip holding the one score file, written straight into the response
            // body.
            try (ZipOutputStream zip = new ZipOutputStream(exchange.getResponseBody())) {
                zip.putNextEntry(new ZipEntry("0000002-Twinkle-n.xml"));
                zip.write(Files.readAllBytes(new File("stubs/site/001/0000002-Twinkle-n.xml").toPath()));
            }
        });
        chunked.start();
        HtmlActivity html = AppDriver.site();
        // Set after site(), because serve() had pointed the music address at the file server.
        CMyObject.g_cServerMusic = com.bradeno.www.stub.FileServer.url(chunked);
        try {
            AppDriver.open(html, 2, "Twinkle");
        } finally {
            chunked.stop(0);
        }
        assertEquals("Twinkle, Twinkle, Little Star", MainActivity.m_pObjectScore.m_cTitleMain);
    }

    @Test
    public void songAlreadyUnpackedOpensWithoutADownload() throws Exception {
        HtmlActivity html = AppDriver.site();
        File xml = new File(html.getFilesDir(), "xml/0000002-Twinkle-n.xml");
        xml.getParentFile().mkdirs();
        // The score is put where a download would have unpacked it.
        Files.copy(new File("stubs/site/001/0000002-Twinkle-n.xml").toPath(), xml.toPath());
        // With the server gone, the song can only open from the copied file.
        server.stop(0);
        AppDriver.open(html, 2, "Twinkle");
        assertEquals("Twinkle, Twinkle, Little Star", MainActivity.m_pObjectScore.m_cTitleMain);
        // Twinkle fits on one page, against two for OdeToJoy.
        assertEquals(1, MainActivity.m_pObjectScore.m_iCountPage);
    }

    @Test
    public void nameThatWouldLeaveTheSongFolderIsRefused() throws Exception {
        HtmlActivity html = AppDriver.site();
        WebView web = html.findViewById(R.id.wv);
        ((HtmlActivity.EopObject) shadowOf(web).getJavascriptInterface("EopObject")).Add(1, "/../../evil");
        // No screen starts within a second.
        assertNull(AppDriver.next(html, 1000));
        assertFalse(new File(html.getFilesDir(), "evil-n.zip").exists());
    }
}
