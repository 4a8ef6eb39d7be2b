/*
 * Lets PDF-writing code run under Robolectric, and lets a test check page sizes by reading the
 * written bytes as text.
 */
package com.bradeno.www.piano;

import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;

/**
 * PdfDocument has no native side under Robolectric: this one gives each page a native canvas
 * without pixels and writes one line per finished page ("page W x H").
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    private final StringBuilder pages = new StringBuilder();
    /**
     * The field is static because nativeStartPage is static. Each start overwrites it, so a page's
     * line carries the size of the page started last, and a page must be finished before the next
     * one starts.
     */
    private static String size;

    @Implementation
    protected long nativeCreateDocument() {
        return 1;
    }

    @Implementation
    protected static long nativeStartPage(long document, int width, int height, int left, int top, int right, int bottom) throws Exception {
        size = width + " x " + height;
        // nInitRaster is Canvas's private native initialiser. A bitmap handle of 0 gives a canvas
        // with nothing behind it, and that canvas's handle is returned as the page's canvas.
        Method raster = Canvas.class.getDeclaredMethod("nInitRaster", long.class);
        raster.setAccessible(true);
        return (Long) raster.invoke(null, 0L);
    }

    @Implementation
    protected void nativeFinishPage(long document) {
        pages.append("page ").append(size).append('\n');
    }

    @Implementation
    protected void nativeWriteTo(long document, OutputStream out, byte[] chunk) throws IOException {
        out.write(pages.toString().getBytes());
    }

    @Implementation
    protected void nativeClose(long document) {
    }
}
