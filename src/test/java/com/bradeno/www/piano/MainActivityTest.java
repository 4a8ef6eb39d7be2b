/*
 * Exercises the score screen after a full open through the site: drawing in both orientations, the
 * dashes of a dotted note, the button colours, and playback controlled by taps on the play, hands
 * and speed buttons. ShadowLog is cleared before each play whose notes are counted, so that
 * sounded() reflects only that run. One test runs on the legacy looper for the countdown dialog,
 * and the last one drives the lifecycle through the stored controllers.
 */
package com.bradeno.www.piano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.KeyEvent;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MainActivityTest extends ScoreScreen {
    /**
     * MIDI note numbers each hand sounds, in order, over the whole of Twinkle; 60 is C4.
     */
    private static final List<Integer> TWINKLE_RIGHT = Arrays.asList(60, 60, 67, 67, 69, 69, 67, 65, 65, 64, 64, 62, 62, 60);
    private static final List<Integer> TWINKLE_LEFT = Arrays.asList(48, 52, 53, 52, 53, 48, 43, 48);


    private static int soundedCount() {
        return sounded("右手").size() + sounded("左手").size();
    }

    private void fastest() {
        // Each tap on the right end adds 0.1, so 25 taps reach the 3.0 cap from any start of 0.5
        // or more.
        for (int i = 0; i < 25; i++) AppDriver.tap(main.findViewById(R.id.BTN_SPED), 0.95f);
    }

    private void playToTheEnd() throws Exception {
        // Cleared so that only this run's notes are counted.
        ShadowLog.clear();
        AppDriver.tap(main.m_btn_play, 0.25f);
        assertEquals(CMyObject.PlayType.Play_Type_Play, main.m_ePlayType);
        // Play_Type_Stop comes back by itself at the song's end; 6 s allows for the whole song at
        // top speed.
        assertTrue(AppDriver.waitFor(() -> main.m_ePlayType == CMyObject.PlayType.Play_Type_Stop, 6000));
    }



    /** Dark pixels that the score view draws inside each page, portrait or landscape. */
    private int[] inkPerPage() {
        Bitmap bitmap = Bitmap.createBitmap(main.m_ViewScore.getWidth(), main.m_ViewScore.getHeight(), Bitmap.Config.ARGB_8888);
        main.m_ViewScore.draw(new Canvas(bitmap));
        // One count per page, in the score's page order.
        int[] ink = new int[MainActivity.m_pObjectScore.m_iCountPage];
        CMyObjectPage page = MainActivity.m_pObjectScore.m_pObjectPage;
        for (int p = 0; page != null; p++, page = (CMyObjectPage) page.FunGetNext()) {
            // Landscape and portrait keep separate page rectangles.
            Rect r = MainActivity.g_bLandScope ? page.m_rtPageH : page.m_rtPageV;
            // Every second pixel in each direction, clipped to the bitmap; a pixel whose red is
            // below 100 counts as ink, so black notes count and white paper does not.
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
        // The view is as tall as the portrait canvas.
        assertEquals(MainActivity.m_pObjectScore.m_rtCanvasV.height(), main.m_ViewScore.getHeight());
        for (int ink : inkPerPage()) assertTrue(ink > 500);

        AppDriver.rotate("+land");
        assertTrue(MainActivity.g_bLandScope);
        // A button that only the landscape layout has.
        assertNotNull(main.findViewById(R.id.btn_wnd_more_mode));
        // In landscape the view matches the landscape canvas width.
        assertEquals(MainActivity.m_pObjectScore.m_rtCanvasH.width(), main.m_ViewScore.getWidth());
        for (int ink : inkPerPage()) assertTrue(ink > 500);

        AppDriver.rotate("+port");
        assertFalse(MainActivity.g_bLandScope);
        assertEquals(MainActivity.m_pObjectScore.m_rtCanvasV.width(), main.m_ViewScore.getWidth());
        for (int ink : inkPerPage()) assertTrue(ink > 500);
    }

    @Test
    public void aDottedHalfNoteHasTwoDashes() throws Exception {
        HtmlActivity html = AppDriver.site();
        String score = new String(Files.readAllBytes(new File("stubs/site/001/0000002-Twinkle-n.xml").toPath()), StandardCharsets.UTF_8);
        File unpacked = new File(html.getFilesDir(), "xml/0000002-Twinkle-n.xml");	// opened without a download
        unpacked.getParentFile().mkdirs();
        // Turns the first undotted half note into a dotted one: $1 puts back the matched tags and
        // the literal 1 follows, so <NoteDots>0 becomes <NoteDots>1.
        Files.write(unpacked.toPath(), score.replaceFirst("(<NoteType>2</NoteType><NoteIsRest>false</NoteIsRest><NoteDots>)0", "$11").getBytes(StandardCharsets.UTF_8));
        // The changed file is already unpacked, so opening reads it instead of downloading.
        main = AppDriver.open(html, 2, "Twinkle");
        AppDriver.frame(main);
        CMyObjectContainer dotted = null;
        // Walks measures until one holds a dotted container in its treble or bass chain; the last
        // dotted container of that measure is kept.
        for (CMyObjectMeasure m = MainActivity.m_pObjectScore.g_pObjectMeasure; dotted == null; m = (CMyObjectMeasure) m.FunGetNext())
            for (CMyObjectContainer c : new CMyObjectContainer[] {m.m_pObjectContainerTreb, m.m_pObjectContainerBass})
                for (; c != null; c = (CMyObjectContainer) c.FunGetNext())
                    if (c.m_ntDotsType == CMyObject.NoteDotsType.Note_Dot_1) dotted = c;
        Rect note = dotted.m_pObjectNote[0].m_rtNoteV;
        int[] dashes = {0};
        main.m_ViewScore.draw(new Canvas(Bitmap.createBitmap(main.m_ViewScore.getWidth(), main.m_ViewScore.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float x0, float y0, float x1, float y1, Paint paint) {
                // Only horizontal lines at the note's middle height that start between its left
                // and right edges are counted.
                if (y0 == y1 && y0 == note.top + note.height() / 2 && x0 > note.left && x0 < note.right) dashes[0]++;
            }
        });
        assertEquals(2, dashes[0]);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theButtonsAreFilledWithTheirColourFromTheFirstDrawing() throws Exception {
        main = AppDriver.open(AppDriver.site(), 2, "Twinkle");
        for (int id : new int[] {R.id.BTN_BACK, R.id.BTN_FOLL, R.id.BTN_PLAY}) {
            android.view.View button = main.findViewById(id);
            Bitmap bitmap = Bitmap.createBitmap(button.getWidth(), button.getHeight(), Bitmap.Config.ARGB_8888);
            button.draw(new Canvas(bitmap));
            // #404040 must be there on the very first drawing, with no earlier redraw.
            assertEquals(Color.parseColor("#404040"), bitmap.getPixel(1, 1));
        }
    }

    @Test
    public void playPauseResumeStopAndTheSongsEnd() throws Exception {
        open(2, "Twinkle");
        fastest();
        AppDriver.tap(main.m_btn_play, 0.25f);
        // Three notes show playback has begun, and a cursor with height shows it is drawn.
        assertTrue(AppDriver.waitFor(() -> soundedCount() >= 3, 3000));
        assertTrue(MainActivity.m_pObjectScore.m_rtCursorV.height() > 0);

        AppDriver.tap(main.m_btn_play, 0.25f);
        assertEquals(CMyObject.PlayType.Play_Type_Pause, main.m_ePlayType);
        int paused = soundedCount();
        // 300 ms of looper and clock time with nothing checked, in which a paused song must not
        // sound.
        AppDriver.waitFor(() -> false, 300);
        assertEquals(paused, soundedCount());

        AppDriver.tap(main.m_btn_play, 0.25f);
        assertTrue(AppDriver.waitFor(() -> soundedCount() > paused, 3000));

        AppDriver.tap(main.m_btn_play, 0.75f);
        assertEquals(CMyObject.PlayType.Play_Type_Stop, main.m_ePlayType);
        // Stopping leaves the song engine not playing as well as the screen in Stop.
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
        // The left half of the hands button switches the left hand, the right half the right hand.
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
        // With both hands off the song still runs to its end, silently.
        assertEquals(0, soundedCount());
    }

    @Test
    public void speedButtonStepsWithinItsLimitsAndPlaybackFollows() throws Exception {
        open(2, "Twinkle");
        android.view.View speed = main.findViewById(R.id.BTN_SPED);
        AppDriver.tap(speed, 0.95f);
        // One step up from 1.0 gives 1.1.
        assertEquals(1.1f, MainActivity.g_fSpeed, 0.001f);
        AppDriver.tap(speed, 0.5f);	// the middle shows the speed and does nothing
        assertEquals(1.1f, MainActivity.g_fSpeed, 0.001f);
        // 40 steps down from 1.1 would pass zero; the speed stops at 0.1.
        for (int i = 0; i < 40; i++) AppDriver.tap(speed, 0.05f);
        assertEquals(0.1f, MainActivity.g_fSpeed, 0.001f);
        for (int i = 0; i < 40; i++) AppDriver.tap(speed, 0.95f);
        assertEquals(3.0f, MainActivity.g_fSpeed, 0.001f);
        long start = System.currentTimeMillis();
        playToTheEnd();	// 8 s of music at 1.0
        // 8 s at 1.0 takes about 2.7 s at 3.0; 4.5 s leaves room for starting and stopping.
        assertTrue(System.currentTimeMillis() - start < 4500);
    }

    @Test
    public void tapSelectsTheMeasureAndPlayStartsThereAndTheViewFollows() throws Exception {
        open(1, "OdeToJoy");
        // measure(11) is the twelfth measure, counting from 0.
        CMyObjectMeasure twelfth = measure(11);
        tapScore(twelfth.m_rtMeasureDataV);
        assertSame(twelfth, MainActivity.m_pObjectScore.m_pObjectSelect);
        fastest();
        ShadowLog.clear();
        AppDriver.tap(main.m_btn_play, 0.25f);
        assertTrue(AppDriver.waitFor(() -> soundedCount() >= 2, 3000));
        assertEquals(60, (int) sounded("右手").get(0));	// measure 12 begins on C4
        // Playback scrolls the view up as the cursor moves down the page.
        assertTrue(AppDriver.waitFor(() -> main.m_ViewScore.getTranslationY() < 0, 4000));

        AppDriver.tap(main.m_btn_play, 0.75f);
        tapScore(measure(8).m_rtMeasureDataV);
        Rect page = MainActivity.m_pObjectScore.m_pObjectPage.m_rtPageV;
        // A strip over the top twentieth of the first page, above the first line, clears the
        // selection.
        tapScore(new Rect(page.left, page.top, page.right, page.top + page.height() / 20));	// above the first line
        assertEquals(null, MainActivity.m_pObjectScore.m_pObjectSelect);
        ShadowLog.clear();
        AppDriver.tap(main.m_btn_play, 0.25f);
        assertTrue(AppDriver.waitFor(() -> sounded("右手").size() >= 4, 3000));
        // With nothing selected, play starts at the first measure: E4 E4 F4 G4.
        assertEquals(Arrays.asList(64, 64, 65, 67), sounded("右手").subList(0, 4));	// the song's start
    }

    @Test
    public void tapSelectsTheMeasureInALandscapeStart() throws Exception {
        // Set before opening, so the score screen is created in landscape.
        RuntimeEnvironment.setQualifiers("+land");
        open(1, "OdeToJoy");
        assertTrue(MainActivity.g_bLandScope);
        CMyObjectMeasure second = measure(1);
        // The H rectangle is the landscape one.
        tapScore(second.m_rtMeasureDataH);
        assertSame(second, MainActivity.m_pObjectScore.m_pObjectSelect);
    }

    // The countdown dialog waits in a loop of its own on the main looper, which only the legacy
    // looper runs here (it returns from that loop at once).
    @Test
    @LooperMode(LooperMode.Mode.LEGACY)
    public void playFromStopShowsTheCountdownFirst() throws Exception {
        HtmlActivity html = AppDriver.site();
        // ReCount 2 makes the dialog begin its count at 2.
        html.getSharedPreferences("settings", 0).edit().putString("ReCount", "2").commit();
        main = AppDriver.open(html, 2, "Twinkle");
        AppDriver.frame(main);
        AppDriver.tap(main.m_btn_play, 0.25f);
        CMyDialogRecount countdown = (CMyDialogRecount) ShadowDialog.getLatestDialog();
        assertEquals(2, countdown.m_iIndex);
        // The state is already Play while the countdown dialog shows.
        assertEquals(CMyObject.PlayType.Play_Type_Play, main.m_ePlayType);
        AppDriver.tap(main.m_btn_play, 0.25f);	// pause
        AppDriver.tap(main.m_btn_play, 0.25f);	// resume: no countdown
        // Still only the one dialog from the first play.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aSongThatPlaysPausesWhenTheActivityStopsAlsoAfterAnEarlierSong() throws Exception {
        main = AppDriver.open(AppDriver.site(), 1, "OdeToJoy");
        // Saved, since following the site below replaces AppDriver.controller.
        ActivityController<? extends Activity> first = AppDriver.controller;
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        HtmlActivity site = AppDriver.follow(AppDriver.next(main));
        // The first score screen is taken through to destroy before the second song opens.
        first.pause().stop().destroy();	// as the host ends the finished screen
        main = AppDriver.open(site, 2, "Twinkle");
        AppDriver.frame(main);
        AppDriver.tap(main.m_btn_play, 0.25f);
        assertTrue(AppDriver.waitFor(() -> soundedCount() >= 1, 3000));
        // Leaving the screen while Twinkle plays.
        AppDriver.controller.pause().stop();
        assertEquals(CMyObject.PlayType.Play_Type_Pause, main.m_ePlayType);
        assertFalse(MainActivity.m_pObjectScore.m_pScoreSong.song_is_playing());
        assertTrue(MainActivity.m_pObjectScore.m_pScoreSong.song_is_pause());
        // After returning, a single tap resumes playback.
        AppDriver.controller.start().resume();
        AppDriver.tap(main.m_btn_play, 0.25f);
        assertTrue(MainActivity.m_pObjectScore.m_pScoreSong.song_is_playing());
    }
}
