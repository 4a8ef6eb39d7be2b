package com.bradeno.www.piano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Test
    public void startLoadsFontsAndNotesThenOpensTheSite() throws Exception {
        CMyObject.g_cServer = "http://127.0.0.1:9/";	// nothing answers
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 500 && next == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(HtmlActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(SplashActivity.g_pFontFace);
        assertNotNull(SplashActivity.g_pFontNums);
        // every key loaded, index 0 being A0 (n021) and 87 being C8 (n108)
        for (int i = 0; i < 88; i++) {
            SplashActivity.soundPool.play(SplashActivity.m_iNoteId[i], 1, 1, 1, 0, 1f);
            assertTrue(shadowOf(SplashActivity.soundPool).wasResourcePlayed(R.raw.n021 + i));
        }
    }
}
