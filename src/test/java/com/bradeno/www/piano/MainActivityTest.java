package com.bradeno.www.piano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MainActivityTest {
    private static final List<Integer> TWINKLE_RIGHT = Arrays.asList(60, 60, 67, 67, 69, 69, 67, 65, 65, 64, 64, 62, 62, 60);
    private static final List<Integer> TWINKLE_LEFT = Arrays.asList(48, 52, 53, 52, 53, 48, 43, 48);
    private HttpServer server;
    private MainActivity main;

    @Before
    public void serve() throws Exception {
        server = AppDriver.serve(new File("stubs/site"));
        MainActivity.g_fSpeed = 1;
        MainActivity.g_iChannel = 0;
    }

    @After
    public void stop() {
        if (main != null && MainActivity.m_pObjectScore != null) {
            MainActivity.m_pObjectScore.m_pScoreSong.song_play_pause(true);
        }
        server.stop(0);
    }

    private MainActivity open(int id, String name) throws Exception {
        main = AppDriver.open(AppDriver.site(), id, name);
        AppDriver.frame(main);
        return main;
    }

    /** Pitches sounded so far by the hand ("右手" or "左手"), in order, from FunSendMidi's log. */
    private static List<Integer> sounded(String hand) {
        List<Integer> notes = new ArrayList<>();
        Pattern on = Pattern.compile("按下.*音高(\\d+)\\s+" + hand);
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainActivity")) {
            Matcher m = on.matcher(item.msg);
            if (m.find()) notes.add(Integer.parseInt(m.group(1)));
        }
        return notes;
    }

    private static int soundedCount() {
        return sounded("右手").size() + sounded("左手").size();
    }

    private void fastest() {
        for (int i = 0; i < 25; i++) AppDriver.tap(main.findViewById(R.id.BTN_SPED), 0.95f);
    }

    private void playToTheEnd() throws Exception {
        ShadowLog.clear();
        AppDriver.tap(main.m_btn_play, 0.25f);
        assertEquals(CMyObject.PlayType.Play_Type_Play, main.m_ePlayType);
        assertTrue(AppDriver.waitFor(() -> main.m_ePlayType == CMyObject.PlayType.Play_Type_Stop, 6000));
    }

    /** A finger's tap on the score area at a point of the score canvas. */
    private void tapScore(int x, int y) {
        long t = SystemClock.uptimeMillis();
        float gx = main.m_ViewScore.getLeft() + x, gy = main.m_ViewScore.getTop() + y;
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, gx, gy, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, gx, gy, 0);
        main.m_ViewGroup.dispatchTouchEvent(down);
        main.m_ViewGroup.dispatchTouchEvent(up);
        AppDriver.frame(main);
    }

    private static CMyObjectMeasure measure(int index) {
        CMyObjectMeasure measure = MainActivity.m_pObjectScore.g_pObjectMeasure;
        while (measure.m_iIndex != index) measure = (CMyObjectMeasure) measure.FunGetNext();
        return measure;
    }

    /** Dark pixels that the score view draws inside each page, portrait or landscape. */
    private int[] inkPerPage() {
        Bitmap bitmap = Bitmap.createBitmap(main.m_ViewScore.getWidth(), main.m_ViewScore.getHeight(), Bitmap.Config.ARGB_8888);
        main.m_ViewScore.draw(new Canvas(bitmap));
        int[] ink = new int[MainActivity.m_pObjectScore.m_iCountPage];
        CMyObjectPage page = MainActivity.m_pObjectScore.m_pObjectPage;
        for (int p = 0; page != null; p++, page = (CMyObjectPage) page.FunGetNext()) {
            Rect r = MainActivity.g_bLandScope ? page.m_rtPageH : page.m_rtPageV;
            for (int y = r.top; y < Math.min(r.bottom, bitmap.getHeight()); y += 2)
                for (int x = r.left; x < Math.min(r.right, bitmap.getWidth()); x += 2)
                    if (Color.red(bitmap.getPixel(x, y)) < 100) ink[p]++;
        }
        return ink;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scoreDrawsEveryPageInPortraitAndLandscapeAndAfterRotation() throws Exception {
        open(1, "OdeToJoy");
        assertEquals(MainActivity.m_pObjectScore.m_rtCanvasV.height(), main.m_ViewScore.getHeight());
        for (int ink : inkPerPage()) assertTrue(ink > 500);

        AppDriver.rotate("+land");
        assertTrue(MainActivity.g_bLandScope);
        assertNotNull(main.findViewById(R.id.btn_wnd_more_mode));
        assertEquals(MainActivity.m_pObjectScore.m_rtCanvasH.width(), main.m_ViewScore.getWidth());
        for (int ink : inkPerPage()) assertTrue(ink > 500);

        AppDriver.rotate("+port");
        assertFalse(MainActivity.g_bLandScope);
        assertEquals(MainActivity.m_pObjectScore.m_rtCanvasV.width(), main.m_ViewScore.getWidth());
        for (int ink : inkPerPage()) assertTrue(ink > 500);
    }

    @Test
    public void playPauseResumeStopAndTheSongsEnd() throws Exception {
        open(2, "Twinkle");
        fastest();
        AppDriver.tap(main.m_btn_play, 0.25f);
        assertTrue(AppDriver.waitFor(() -> soundedCount() >= 3, 3000));
        assertTrue(MainActivity.m_pObjectScore.m_rtCursorV.height() > 0);

        AppDriver.tap(main.m_btn_play, 0.25f);
        assertEquals(CMyObject.PlayType.Play_Type_Pause, main.m_ePlayType);
        int paused = soundedCount();
        AppDriver.waitFor(() -> false, 300);
        assertEquals(paused, soundedCount());

        AppDriver.tap(main.m_btn_play, 0.25f);
        assertTrue(AppDriver.waitFor(() -> soundedCount() > paused, 3000));

        AppDriver.tap(main.m_btn_play, 0.75f);
        assertEquals(CMyObject.PlayType.Play_Type_Stop, main.m_ePlayType);
        assertFalse(MainActivity.m_pObjectScore.m_pScoreSong.song_is_playing());

        playToTheEnd();
        assertEquals(TWINKLE_RIGHT, sounded("右手"));
        assertEquals(TWINKLE_LEFT, sounded("左手"));
        assertTrue(main.m_btn_play.FunGetStatus());
    }

    @Test
    public void handsButtonSoundsOnlyTheChosenHands() throws Exception {
        open(2, "Twinkle");
        fastest();
        AppDriver.tap(main.findViewById(R.id.BTN_FOLL), 0.25f);	// left hand off
        playToTheEnd();
        assertEquals(TWINKLE_RIGHT, sounded("右手"));
        assertEquals(0, sounded("左手").size());

        AppDriver.tap(main.findViewById(R.id.BTN_FOLL), 0.25f);	// left hand on
        AppDriver.tap(main.findViewById(R.id.BTN_FOLL), 0.75f);	// right hand off
        playToTheEnd();
        assertEquals(0, sounded("右手").size());
        assertEquals(TWINKLE_LEFT, sounded("左手"));

        AppDriver.tap(main.findViewById(R.id.BTN_FOLL), 0.25f);	// left hand off: none
        playToTheEnd();
        assertEquals(0, soundedCount());
    }

    @Test
    public void speedButtonStepsWithinItsLimitsAndPlaybackFollows() throws Exception {
        open(2, "Twinkle");
        android.view.View speed = main.findViewById(R.id.BTN_SPED);
        AppDriver.tap(speed, 0.95f);
        assertEquals(1.1f, MainActivity.g_fSpeed, 0.001f);
        AppDriver.tap(speed, 0.5f);	// the middle shows the speed and does nothing
        assertEquals(1.1f, MainActivity.g_fSpeed, 0.001f);
        for (int i = 0; i < 40; i++) AppDriver.tap(speed, 0.05f);
        assertEquals(0.1f, MainActivity.g_fSpeed, 0.001f);
        for (int i = 0; i < 40; i++) AppDriver.tap(speed, 0.95f);
        assertEquals(3.0f, MainActivity.g_fSpeed, 0.001f);
        long start = System.currentTimeMillis();
        playToTheEnd();	// 8 s of music at 1.0
        assertTrue(System.currentTimeMillis() - start < 4500);
    }

    @Test
    public void tapSelectsTheMeasureAndPlayStartsThereAndTheViewFollows() throws Exception {
        open(1, "OdeToJoy");
        CMyObjectMeasure twelfth = measure(11);
        tapScore(twelfth.m_rtMeasureDataV.centerX(), twelfth.m_rtMeasureDataV.centerY());
        assertSame(twelfth, MainActivity.m_pObjectScore.m_pObjectSelect);
        fastest();
        ShadowLog.clear();
        AppDriver.tap(main.m_btn_play, 0.25f);
        assertTrue(AppDriver.waitFor(() -> soundedCount() >= 2, 3000));
        assertEquals(60, (int) sounded("右手").get(0));	// measure 12 begins on C4
        assertTrue(AppDriver.waitFor(() -> main.m_ViewScore.getTranslationY() < 0, 4000));
    }

    @Test
    public void tapSelectsTheMeasureInALandscapeStart() throws Exception {
        RuntimeEnvironment.setQualifiers("+land");
        open(1, "OdeToJoy");
        assertTrue(MainActivity.g_bLandScope);
        CMyObjectMeasure second = measure(1);
        tapScore(second.m_rtMeasureDataH.centerX(), second.m_rtMeasureDataH.centerY());
        assertSame(second, MainActivity.m_pObjectScore.m_pObjectSelect);
    }

    // The countdown dialog waits in a loop of its own on the main looper, which only the legacy
    // looper runs here (it returns from that loop at once).
    @Test
    @LooperMode(LooperMode.Mode.LEGACY)
    public void playFromStopShowsTheCountdownFirst() throws Exception {
        HtmlActivity html = AppDriver.site();
        html.getSharedPreferences("settings", 0).edit().putString("ReCount", "2").commit();
        main = AppDriver.open(html, 2, "Twinkle");
        AppDriver.frame(main);
        AppDriver.tap(main.m_btn_play, 0.25f);
        CMyDialogRecount countdown = (CMyDialogRecount) ShadowDialog.getLatestDialog();
        assertEquals(2, countdown.m_iIndex);
        assertEquals(CMyObject.PlayType.Play_Type_Play, main.m_ePlayType);
        AppDriver.tap(main.m_btn_play, 0.25f);	// pause
        AppDriver.tap(main.m_btn_play, 0.25f);	// resume: no countdown
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aSongThatPlaysPausesWhenTheActivityStops() throws Exception {
        open(2, "Twinkle");
        AppDriver.tap(main.m_btn_play, 0.25f);
        assertTrue(AppDriver.waitFor(() -> soundedCount() >= 1, 3000));
        AppDriver.controller.pause().stop();
        assertEquals(CMyObject.PlayType.Play_Type_Pause, main.m_ePlayType);
        assertFalse(MainActivity.m_pObjectScore.m_pScoreSong.song_is_playing());
        assertTrue(MainActivity.m_pObjectScore.m_pScoreSong.song_is_pause());
    }
}
