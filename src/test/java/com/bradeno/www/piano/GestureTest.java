/*
 * Drives the score area with synthetic multi-finger touch events and checks the score view's
 * scale, pivot and translation afterwards. pinch and drag build complete gestures from down to up
 * and then let the looper run, so anything that settles on lift has finished before the
 * assertions. Songs are opened through the shared ScoreScreen base, and two tests write the
 * slide-mode preference first so the score screen starts with it.
 */
package com.bradeno.www.piano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class GestureTest extends ScoreScreen {

    /**
     * Pointer ids follow each finger's place in the array, so a finger keeps its id while it stays
     * at the same index; the trailing zeros set no meta state, buttons, device, edges, source or
     * flags.
     */
    private static MotionEvent event(long down, long time, int action, float[]... fingers) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[fingers.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers.length];
        for (int i = 0; i < fingers.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = fingers[i][0];
            coords[i].y = fingers[i][1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(down, time, action, fingers.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Two fingers on the score area, on a diagonal around (cx, cy), from one distance apart to another. */
    private void pinch(float cx, float cy, float from, float to) {
        ViewGroup area = main.m_ViewGroup;
        long t = SystemClock.uptimeMillis();
        // Half the distance, spread over both axes: for from = 600, d is about 212.13, so the
        // fingers sit at (cx-212.13, cy-212.13) and (cx+212.13, cy+212.13), exactly 600 px apart.
        float d = (float) (from / 2 / Math.sqrt(2));
        float[] a = {cx - d, cy - d}, b = {cx + d, cy + d};
        area.dispatchTouchEvent(event(t, t, MotionEvent.ACTION_DOWN, a));
        // Pointer index 1 goes down: the second finger joins the first.
        area.dispatchTouchEvent(event(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), a, b));
        for (int i = 1; i <= 10; i++) {
            // Ten even steps at t+30 to t+210; for 600 to 1200 the distance grows by 60 each step.
            d = (float) ((from + (to - from) * i / 10) / 2 / Math.sqrt(2));
            a = new float[] {cx - d, cy - d};
            b = new float[] {cx + d, cy + d};
            area.dispatchTouchEvent(event(t, t + 10 + 20 * i, MotionEvent.ACTION_MOVE, a, b));
        }
        // The second finger lifts before the first, so the final ACTION_UP belongs to the last
        // finger.
        area.dispatchTouchEvent(event(t, t + 230, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), a, b));
        area.dispatchTouchEvent(event(t, t + 240, MotionEvent.ACTION_UP, a));
        AppDriver.frame(main);
    }

    /** The score's horizontal place before the finger of the last drag lifted. */
    private float heldX;

    /** One finger moved by (dx, dy) over the score area in the given time. */
    private void drag(float x, float y, float dx, float dy, int millis) throws Exception {
        ViewGroup area = main.m_ViewGroup;
        long t = SystemClock.uptimeMillis();
        area.dispatchTouchEvent(event(t, t, MotionEvent.ACTION_DOWN, new float[] {x, y}));
        for (int i = 1; i <= 5; i++) {
            area.dispatchTouchEvent(event(t, t + millis * i / 5, MotionEvent.ACTION_MOVE, new float[] {x + dx * i / 5, y + dy * i / 5}));
        }
        // Read before the lift, since any settling on lift moves the view after this point.
        heldX = main.m_ViewScore.getTranslationX();
        area.dispatchTouchEvent(event(t, t + millis, MotionEvent.ACTION_UP, new float[] {x + dx, y + dy}));
        // A condition that never holds just runs the looper and its clock for 400 ms.
        AppDriver.waitFor(() -> false, 400);	// animations run
    }

    @Test
    public void pinchZoomsAroundTheFingersWithinOneToFourTimes() throws Exception {
        open(1, "OdeToJoy");
        // 600 to 1200 px is a ratio of 2 around (540, 900), so the scale lands at 2 at most.
        pinch(540, 900, 600, 1200);
        float scale = main.m_ViewScore.getScaleX();	// measured from where the fingers began to spread
        assertTrue(scale > 1.5f && scale <= 2f);
        assertEquals(scale, main.m_ViewScore.getScaleY(), 0.001f);
        assertEquals(540f, main.m_ViewScore.getPivotX(), 1f);
        assertEquals(900f, main.m_ViewScore.getPivotY(), 1f);

        // 520 to 2200 is about 4.23 times on top of the last scale.
        pinch(540, 900, 520, 2200);	// past 4x: brought back when the fingers lift
        assertEquals(4f, main.m_ViewScore.getScaleX(), 0.001f);

        // 2800 to 520 is about 0.19 times, taking 4 down to about 0.74.
        pinch(540, 900, 2800, 520);	// below 1x
        assertEquals(1f, main.m_ViewScore.getScaleX(), 0.001f);
    }

    @Test
    public void dragPansWithinTheScoresBounds() throws Exception {
        open(1, "OdeToJoy");
        // The most the score can move up: its height less the area's.
        float bottom = main.m_ViewScore.getHeight() - main.m_ViewGroup.getHeight();
        drag(500, 1500, 0, -500, 500);
        assertEquals(-500f, main.m_ViewScore.getTranslationY(), 30f);
        drag(500, 1800, 0, -1600, 500);
        assertEquals(-bottom, main.m_ViewScore.getTranslationY(), 1f);
        drag(500, 200, 300, 1700, 500);
        assertEquals(0f, main.m_ViewScore.getTranslationY(), 1f);
        assertEquals(0f, main.m_ViewScore.getTranslationX(), 1f);	// as wide as the screen at 1x
    }

    @Test
    public void slideModeFlingTurnsThePageAndPlayFollowsTheCursor() throws Exception {
        // SlideMode is written to the shared settings before the score screen opens.
        AppDriver.site().getSharedPreferences("settings", 0).edit().putString("SlideMode", "1").commit();
        open(1, "OdeToJoy");
        // One portrait page width, the step of one page turn.
        int page = CMyObjectScore.m_iPageCanvasWidV;
        // A 600 px sweep in 60 ms is a fast leftward fling: one page on.
        drag(900, 900, -600, 0, 60);
        assertEquals(-page, main.m_ViewScore.getTranslationX(), 1f);
        drag(900, 900, -600, 0, 60);	// no page after the last
        assertEquals(-page, main.m_ViewScore.getTranslationX(), 1f);
        drag(200, 900, 600, 0, 60);
        assertEquals(0f, main.m_ViewScore.getTranslationX(), 1f);

        // Measure index 11 lies on the second page, so playing from it ends on that page.
        tapScore(measure(11).m_rtMeasureDataV);
        MainActivity.g_fSpeed = 3.0f;
        AppDriver.tap(main.m_btn_play, 0.25f);
        assertTrue(AppDriver.waitFor(() -> main.m_ViewScore.getTranslationX() == -page, 5000));
        // On the play button 0.75 stops, while 0.25 plays or pauses.
        AppDriver.tap(main.m_btn_play, 0.75f);	// stop: back on the first page, which a tap keeps
        tapScore(measure(0).m_rtMeasureDataV);
        assertEquals(0f, main.m_ViewScore.getTranslationX(), 1f);
    }

    @Test
    public void playBringsBackALineDraggedAboveTheViewAndTheNextDragGoesOnFromThere() throws Exception {
        open(1, "OdeToJoy");
        MainActivity.g_fSpeed = 0.1f;
        AppDriver.tap(main.m_btn_play, 0.25f);
        drag(500, 1500, 0, -1000, 500);	// the first line, playing, goes out above
        // Playback pulls the view back down, so the translation rises above -1000.
        assertTrue(AppDriver.waitFor(() -> main.m_ViewScore.getTranslationY() > -1000, 2000));
        float back = main.m_ViewScore.getTranslationY();
        drag(500, 1500, 0, -100, 500);
        // The drag adds to where playback left the view, not to the -1000 the last drag reached.
        assertEquals(back - 100, main.m_ViewScore.getTranslationY(), 30f);
    }

    /** Landscape: Play from a line below the first screen jumps one screen down to it, and a drag goes on from there. */
    private void playFromALineBelowTheFirstScreen() throws Exception {
        // Set before opening, so the score screen starts in landscape and its H rectangles apply.
        RuntimeEnvironment.setQualifiers("+land");
        open(1, "OdeToJoy");
        drag(500, 900, 0, -600, 500);
        assertEquals(-600f, main.m_ViewScore.getTranslationY(), 30f);
        tapScore(measure(8).m_rtMeasureDataH);	// the third line
        AppDriver.tap(main.m_btn_play, 0.25f);	// from the top
        assertTrue(AppDriver.waitFor(() -> main.m_ViewScore.getTranslationY() != 0, 2000));
        AppDriver.tap(main.m_btn_play, 0.25f);	// pause
        // One screen is the score area's height; playback left the view exactly one screen down.
        float screen = main.m_ViewGroup.getHeight();
        assertEquals(-screen, main.m_ViewScore.getTranslationY(), 1f);
        drag(500, 900, 0, -100, 500);
        assertEquals(-screen - 100, main.m_ViewScore.getTranslationY(), 30f);
    }

    @Test
    public void playJumpsOneScreenDownToALineBelow() throws Exception {
        playFromALineBelowTheFirstScreen();
    }

    @Test
    public void slideModePlayJumpsOneScreenDownToALineBelowThenTurnsThePageAndADragStaysOnIt() throws Exception {
        AppDriver.site().getSharedPreferences("settings", 0).edit().putString("SlideMode", "1").commit();
        MainActivity.g_fSpeed = 3.0f;
        // Speed 3.0 lets the page turn happen within the 8 s wait.
        playFromALineBelowTheFirstScreen();
        int page = CMyObjectScore.m_iPageCanvasWidH;
        AppDriver.tap(main.m_btn_play, 0.25f);	// on to the next page
        assertTrue(AppDriver.waitFor(() -> main.m_ViewScore.getTranslationX() == -page, 8000));
        AppDriver.tap(main.m_btn_play, 0.25f);	// pause
        drag(500, 900, 0, -100, 500);
        // The drag does not move the view sideways off the page it was on.
        assertEquals(-page, heldX, 1f);
        assertEquals(-page, main.m_ViewScore.getTranslationX(), 1f);
        assertEquals(-100f, main.m_ViewScore.getTranslationY(), 30f);
        AppDriver.frame(main);	// drawn again, as the cursor moves
        drag(500, 900, 0, -100, 500);
        assertEquals(-page, heldX, 1f);
        assertEquals(-200f, main.m_ViewScore.getTranslationY(), 30f);
    }
}
