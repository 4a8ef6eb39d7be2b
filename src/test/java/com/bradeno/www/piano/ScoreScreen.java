/*
 * Base class for the score-screen tests. Before each test it serves stubs/site over HTTP and
 * resets MainActivity's static settings; after each it pauses any playing song and stops the
 * server. In between, open, tapScore, measure and sounded reach the score, act on it and read it.
 */
package com.bradeno.www.piano;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The score screen's tests: the stand-in server, a song opened from the app's start, and what a person does on it. */
abstract class ScoreScreen {
    HttpServer server;
    MainActivity main;

    @Before
    public void serve() throws Exception {
        server = AppDriver.serve(new File("stubs/site"));
        // These MainActivity fields are static and outlive each activity, so without this reset
        // one test's values would carry into the next.
        MainActivity.g_fSpeed = 1;
        MainActivity.g_iChannel = 0;
        MainActivity.g_bSettingsFollowMode = true;
        MainActivity.g_iSettingsSlideMode = 0;
        MainActivity.g_iSettingsReCount = 0;
    }

    @After
    public void stop() {
        // The null checks cover a test that failed early or never opened a song. Pausing first
        // keeps playback from running on into the next test.
        if (main != null && MainActivity.m_pObjectScore != null) {
            MainActivity.m_pObjectScore.m_pScoreSong.song_play_pause(true);
        }
        server.stop(0);
    }

    MainActivity open(int id, String name) throws Exception {
        main = AppDriver.open(AppDriver.site(), id, name);
        AppDriver.frame(main);
        return main;
    }

    /** A finger's tap on the score area at a point of the score canvas. */
    void tapScore(Rect measure) {
        long t = SystemClock.uptimeMillis();
        // Scrolling moves the score view by translation, so a canvas point becomes a view-group
        // point by adding the view's left or top edge and its translation.
        float x = main.m_ViewScore.getLeft() + main.m_ViewScore.getTranslationX() + measure.centerX();
        float y = main.m_ViewScore.getTop() + main.m_ViewScore.getTranslationY() + measure.centerY();
        main.m_ViewGroup.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        main.m_ViewGroup.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppDriver.frame(main);
    }

    static CMyObjectMeasure measure(int index) {
        CMyObjectMeasure measure = MainActivity.m_pObjectScore.g_pObjectMeasure;
        while (measure.m_iIndex != index) measure = (CMyObjectMeasure) measure.FunGetNext();
        return measure;
    }

    /** Pitches sounded so far by the hand ("右手" or "左手"), in order, from FunSendMidi's log. */
    static List<Integer> sounded(String hand) {
        List<Integer> notes = new ArrayList<>();
        // Matches log lines that hold 按下, then 音高 and digits, then whitespace and the hand's name;
        // the digits are the pitch that is kept.
        Pattern on = Pattern.compile("按下.*音高(\\d+)\\s+" + hand);
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainActivity")) {
            Matcher m = on.matcher(item.msg);
            if (m.find()) notes.add(Integer.parseInt(m.group(1)));
        }
        return notes;
    }
}
