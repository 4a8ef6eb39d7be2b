/*
 * Robolectric tests of the More menu on the score screen. Each test opens a song through
 * ScoreScreen.open, presses one button (follow mode, A–B repeat, settings, snapshot, PDF or print)
 * and checks what it did. In portrait the buttons sit in the m_wndMore popup that BTN_MORE shows;
 * in landscape the same ids are on the activity's bar. Results are read from MainActivity's static
 * fields, the "settings" preferences, Robolectric's shadow records of popups, dialogs, broadcasts
 * and started activities, and the pitches that sounded parses from the log.
 */
package com.bradeno.www.piano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.Spinner;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MenuTest extends ScoreScreen {

    /**
     * Robolectric keeps only the most recently shown PopupWindow, so this returns whatever the
     * last click opened, such as the settings window, and not necessarily m_wndMore.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Draws a popup's content, as the host does before a person can touch it. */
    private static View drawn(PopupWindow popup) {
        // Idling the main looper first lets posted layout finish, so the sizes are real;
        // Math.max(1, ...) keeps createBitmap from getting a zero width or height, which it
        // rejects.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View content = popup.getContentView();
        content.draw(new Canvas(Bitmap.createBitmap(Math.max(1, content.getWidth()), Math.max(1, content.getHeight()), Bitmap.Config.ARGB_8888)));
        return content;
    }

    /** Opens the More menu and taps one of its buttons. */
    private void chooseFromMore(int button) {
        main.findViewById(R.id.BTN_MORE).performClick();
        main.m_wndMore.getContentView().findViewById(button).performClick();
    }

    @Test
    public void moreShowsAndHidesTheMenuWhoseButtonsReachTheirHandlers() throws Exception {
        open(2, "Twinkle");
        View more = main.findViewById(R.id.BTN_MORE);
        more.performClick();
        assertTrue(main.m_wndMore.isShowing());
        View menu = main.m_wndMore.getContentView();

        menu.findViewById(R.id.btn_wnd_more_mode).performClick();
        assertFalse(MainActivity.g_bSettingsFollowMode);
        menu.findViewById(R.id.btn_wnd_more_mode).performClick();
        assertTrue(MainActivity.g_bSettingsFollowMode);

        menu.findViewById(R.id.btn_wnd_more_abpart).performClick();
        assertTrue(main.m_wndABsc.isShowing());

        menu.findViewById(R.id.btn_wnd_more_settings).performClick();
        assertNotNull(latestPopup().getContentView().findViewById(R.id.Spin));
        assertTrue(latestPopup().isShowing());

        menu.findViewById(R.id.btn_wnd_more_scoreof).performClick();
        assertEquals("整体快照", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        more.performClick();
        assertFalse(main.m_wndMore.isShowing());
    }

    @Test
    public void landscapeBarHoldsTheSameButtons() throws Exception {
        // The leading + adds landscape to the class qualifiers. It has to run before open, so the
        // activity inflates its landscape layout, where BTN_MORE is absent and the menu's buttons
        // sit on the bar.
        RuntimeEnvironment.setQualifiers("+land");
        open(2, "Twinkle");
        assertEquals(null, main.findViewById(R.id.BTN_MORE));
        main.findViewById(R.id.btn_wnd_more_mode).performClick();
        assertFalse(MainActivity.g_bSettingsFollowMode);
        main.findViewById(R.id.btn_wnd_more_abpart).performClick();
        assertTrue(main.m_wndABsc.isShowing());
        main.findViewById(R.id.btn_wnd_more_settings).performClick();
        assertTrue(latestPopup().isShowing());
        main.findViewById(R.id.btn_wnd_more_scoreof).performClick();
        assertEquals("整体快照", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void abRepeatLoopsFromAToB() throws Exception {
        open(2, "Twinkle");
        chooseFromMore(R.id.btn_wnd_more_abpart);
        View ab = drawn(main.m_wndABsc).findViewById(R.id.BTN_MORE_ABPART);

        // The fraction given to AppDriver.tap chooses which part of the single BTN_MORE_ABPART
        // button is hit: 0.5 toggles repeat, 0.05 sets A and 0.95 sets B at the measure tapped
        // last. Turning repeat on with nothing chosen spans Twinkle's measures 0 to 3.
        AppDriver.tap(ab, 0.5f);	// repeat on: the whole piece
        assertTrue(main.g_bFlagPart);
        assertSame(measure(0), main.m_pObjectPartA);
        assertSame(measure(3), main.m_pObjectPartB);
        ShadowLog.clear();
        MainActivity.g_fSpeed = 3.0f;
        // On the play button, 0.25 starts playback and 0.75 ends it; the log was cleared just
        // before, so sounded sees only this run's notes.
        AppDriver.tap(main.m_btn_play, 0.25f);
        assertTrue(AppDriver.waitFor(() -> sounded("右手").size() >= 16, 8000));
        // Index 14 is the first note after the song's last one, so both 60s come from the loop
        // restarting at measure 0.
        assertEquals(List.of(60, 60), sounded("右手").subList(14, 16));	// after the last measure, the first again
        AppDriver.tap(main.m_btn_play, 0.75f);

        // tapScore selects a measure by tapping its centre, and the next A or B tap takes that
        // measure, so measure 1 becomes A and measure 2 becomes B.
        tapScore(measure(1).m_rtMeasureDataV);
        AppDriver.tap(ab, 0.05f);	// A
        tapScore(measure(2).m_rtMeasureDataV);
        AppDriver.tap(ab, 0.95f);	// B
        assertSame(measure(1), main.m_pObjectPartA);
        assertSame(measure(2), main.m_pObjectPartB);

        ShadowLog.clear();
        AppDriver.tap(main.m_btn_play, 0.25f);
        assertTrue(AppDriver.waitFor(() -> sounded("右手").size() >= 9, 6000));
        // The first seven pitches run from A through B. The eighth and ninth, 69 69, repeat the
        // opening of measure 1, so play went back to A instead of going on to measure 3.
        assertEquals(List.of(69, 69, 67, 65, 65, 64, 64, 69, 69), sounded("右手").subList(0, 9));
        AppDriver.tap(main.m_btn_play, 0.75f);

        chooseFromMore(R.id.btn_wnd_more_abpart);
        AppDriver.tap(drawn(main.m_wndABsc).findViewById(R.id.BTN_MORE_ABPART), 0.5f);	// repeat off
        assertFalse(main.g_bFlagPart);
    }

    @Test
    public void settingsAreSavedOnExitReadBackAtTheNextStartAndSlideModeLaysOutAgain() throws Exception {
        open(1, "OdeToJoy");
        int stacked = MainActivity.m_pObjectScore.m_rtCanvasV.width();
        chooseFromMore(R.id.btn_wnd_more_settings);
        View settings = latestPopup().getContentView();
        ((Spinner) settings.findViewById(R.id.Spin)).setSelection(3);
        ((RadioButton) settings.findViewById(R.id.radio_btn_slide)).setChecked(true);
        // Pressing exit saves the choices as strings in the "settings" preferences. Slide mode 1
        // lays OdeToJoy's two pages side by side, so the canvas is twice the width measured above.
        settings.findViewById(R.id.btn_wnd_settings_exit).performClick();

        SharedPreferences saved = main.getSharedPreferences("settings", 0);
        assertEquals("3", saved.getString("ReCount", null));
        assertEquals("1", saved.getString("SlideMode", null));
        assertEquals(1, MainActivity.g_iSettingsSlideMode);
        assertEquals(2 * stacked, MainActivity.m_pObjectScore.m_rtCanvasV.width());	// pages side by side

        MainActivity.g_iSettingsReCount = 0;
        MainActivity.g_iSettingsSlideMode = 0;
        open(2, "Twinkle");
        assertEquals(3, MainActivity.g_iSettingsReCount);
        assertEquals(1, MainActivity.g_iSettingsSlideMode);
    }

    @Test
    @Config(qualifiers = "w360dp-h500dp-xxhdpi")
    public void screenModeIsSavedAndScrollsThePageToTheBottomWithoutSound() throws Exception {
        open(2, "Twinkle");
        chooseFromMore(R.id.btn_wnd_more_mode);
        assertFalse(MainActivity.g_bSettingsFollowMode);
        assertEquals("false", main.getSharedPreferences("settings", 0).getString("FollowMode", null));
        main.findViewById(R.id.BTN_MORE).performClick();

        ShadowLog.clear();
        AppDriver.tap(main.m_btn_play, 0.25f);
        assertTrue(AppDriver.waitFor(() -> main.m_ePlayType == CMyObject.PlayType.Play_Type_Stop, 8000));
        // In screen mode, play scrolls instead of sounding. It ends with the score translated up
        // by its height minus the group's height, which puts its bottom edge on the group's bottom
        // within 1 pixel, and no right-hand note is logged.
        float bottom = main.m_ViewScore.getHeight() - main.m_ViewGroup.getHeight();
        assertEquals(-bottom, main.m_ViewScore.getTranslationY(), 1f);
        assertEquals(0, sounded("右手").size());

        MainActivity.g_bSettingsFollowMode = true;
        open(2, "Twinkle");
        assertFalse(MainActivity.g_bSettingsFollowMode);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void snapshotSavesEveryPageAsAPictureForTheGallery() throws Exception {
        new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").mkdirs();	// the camera's folder
        open(1, "OdeToJoy");
        chooseFromMore(R.id.btn_wnd_more_scoreof);
        AppDriver.frame(main);
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        byte[] png = java.nio.file.Files.readAllBytes(new File(camera, "Ode to Joy-分页1.png").toPath());
        Bitmap first = BitmapFactory.decodeByteArray(png, 0, png.length);
        // Each page is saved as a PNG the size of m_rtPageV, named from the title plus 分页 and the
        // page number. Each file gets one media-scanner broadcast, so OdeToJoy's two pages give
        // two.
        assertEquals(MainActivity.m_pObjectScore.m_pObjectPage.m_rtPageV.width(), first.getWidth());
        assertEquals(MainActivity.m_pObjectScore.m_pObjectPage.m_rtPageV.height(), first.getHeight());
        assertTrue(new File(camera, "Ode to Joy-分页2.png").isFile());
        List<Intent> scans = new ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(intent.getAction())) scans.add(intent);
        assertEquals(2, scans.size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = ShadowPdfDocument.class)
    public void pdfIsSavedAndItsOpenButtonHandsItToAViewer() throws Exception {
        open(1, "OdeToJoy");
        chooseFromMore(R.id.btn_wnd_more_pdf);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("生成PDF文件", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The PDF lies under the provider's files root, which is the app's external files folder,
        // and the spaces in the title become hyphens in its name.
        assertEquals("content://com.bradeno.www.piano.provider/files/Ode-to-Joy.pdf", view.getData().toString());
        assertEquals("application/pdf", view.getType());
        try (InputStream pdf = main.getContentResolver().openInputStream(view.getData())) {
            // With ShadowPdfDocument the file holds one line per page. Here there is a single
            // page, the score view's size plus 1 in width and 10 in height: a 1080 x 1700 view
            // gives "page 1081 x 1710".
            String size = (main.m_ViewScore.getWidth() + 1) + " x " + (main.m_ViewScore.getHeight() + 10);
            assertEquals("page " + size + "\n", new String(pdf.readAllBytes()));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = ShadowPdfDocument.class)
    public void printWritesOnePdfPagePerScorePageForThePrintService() throws Exception {
        open(1, "OdeToJoy");
        chooseFromMore(R.id.btn_wnd_more_print);
        Rect page = MainActivity.m_pObjectScore.m_pObjectPage.m_rtPageV;
        String size = "page " + page.width() + " x " + page.height() + "\n";
        // The print file under Everypiano pads the song id to seven digits (1 gives 0000001). It
        // holds one m_rtPageV-sized line per score page, so OdeToJoy gives two.
        File pdf = new File(Environment.getExternalStorageDirectory(), "Everypiano/0000001-OdeToJoy-n.pdf");
        assertEquals(size + size, new String(java.nio.file.Files.readAllBytes(pdf.toPath())));
        assertTrue(ShadowLog.getLogsForTag("PrintManager").size() > 0);	// handed to a print service that this host lacks
    }
}
