/*
 * Prints an existing PDF through the Android print framework. The constructor maps the given score
 * file name to a PDF path under the external-storage folder "Everypiano". `onLayout` renders every
 * page of that PDF into bitmaps and records the page count. `onWrite` draws the requested bitmaps
 * onto new A4 pages and writes them to the destination. `onWrite` depends on `mPdfDocument`,
 * `mlist` and `totalpages`, which `onLayout` sets, so layout must come first.
 */
package com.bradeno.www.piano;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.pdf.PrintedPdfDocument;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CMyPrint extends PrintDocumentAdapter {

    private int pageHeight;
    private int pageWidth;
    private PdfDocument mPdfDocument;
    private Context context;
    /**
     * Stays 1 unless a layout finds at least one page.
     */
    private int totalpages = 1;
    String pdfPath;
    private List<Bitmap> mlist;
    public CMyPrint(Context context,String filename){
        super();
        this.context = context;
        // `replace` changes every occurrence of "xml", so "song.xml" becomes "song.pdf".
        String tmp = filename.replace("xml","pdf");
        pdfPath = Environment.getExternalStorageDirectory().getPath()+"/Everypiano/";
        File mfile = new File(pdfPath);
        if (!mfile.exists()){
            // `mkdir` creates only the last folder level, so it fails if the storage root is
            // missing.
            mfile.mkdir();
        }
        pdfPath = pdfPath+tmp;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
        // A fresh output document is created on every layout. `onWrite` closes it and sets it to
        // null.
        mPdfDocument = new PrintedPdfDocument(context, newAttributes);
        newAttributes.getMediaSize();
        // The page size is always A4, whatever media was selected. Mils are converted to points by
        // ×72/1000: 11690 mils gives 841 points high, and 8270 gives 595 wide.
        pageHeight = PrintAttributes.MediaSize.ISO_A4.getHeightMils()*72/1000;
        newAttributes.getMediaSize();
        pageWidth = PrintAttributes.MediaSize.ISO_A4.getWidthMils()*72/1000;

        // Cancellation is checked only here, before the source PDF is opened.
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }

        try {
            File mfile = new File(pdfPath);
            ParcelFileDescriptor parcelFileDescriptor = null;
            // If the file is missing this throws, and the layout is reported as failed.
            parcelFileDescriptor = ParcelFileDescriptor.open(mfile, ParcelFileDescriptor.MODE_READ_ONLY);
            PdfRenderer pdfRenderer = null;
            if (parcelFileDescriptor != null) {
                pdfRenderer = new PdfRenderer(parcelFileDescriptor);
            }
            PdfRenderer.Page page = null;
            // The bitmap list is rebuilt on each layout, so earlier renders are dropped.
            mlist = new ArrayList<>();
            // If the PDF has no pages, `totalpages` keeps its earlier value.
            if (pdfRenderer.getPageCount() > 0) {
                totalpages = pdfRenderer.getPageCount();
                for (int i = 0; i < pdfRenderer.getPageCount(); i++) {
                    // `PdfRenderer` allows only one open page at a time, so the previous page is
                    // closed before the next is opened.
                    if (page != null) {
                        page.close();
                    }
                    page = pdfRenderer.openPage(i);
                    // Each page is rendered at twice its native size in ARGB_8888. A 595×842 page
                    // gives a 1190×1684 bitmap, about 8 MB, and every page stays in memory.
                    Bitmap bitmap = Bitmap.createBitmap(page.getWidth() * 2, page.getHeight() * 2, Bitmap.Config.ARGB_8888);
                    // With a null clip and transform, the whole page is scaled to fill the bitmap.
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    mlist.add(bitmap);
                }

            }
            if (page != null) {
                page.close();
            }
            if (parcelFileDescriptor != null) {
                parcelFileDescriptor.close();
            }
            if (pdfRenderer != null) {
                pdfRenderer.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            callback.onLayoutFailed(e.toString());
            return;
        } catch (IOException e) {
            e.printStackTrace();
            callback.onLayoutFailed(e.toString());
            return;
        }
        PrintDocumentInfo info = new PrintDocumentInfo.Builder("快速入门.pdf")
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .setPageCount(totalpages)
                .build();
        // The content is reported as changed on every layout, so the framework asks for a new
        // write.
        callback.onLayoutFinished(info, true);
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {
        // Page indexes follow `mlist`. Only pages inside a requested range are added, and each
        // keeps its source index as its page number.
        for (int i = 0; i < totalpages; i++) {
            if (pageInRange(pages, i)) {
                PdfDocument.PageInfo newPage =
                        new PdfDocument.PageInfo.Builder(pageWidth,
                                pageHeight, i).create();

                PdfDocument.Page page =
                        mPdfDocument.startPage(newPage);

                // On cancel, the page just started is dropped with the document, which is closed
                // and cleared.
                if (cancellationSignal.isCanceled()) {
                    callback.onWriteCancelled();
                    mPdfDocument.close();
                    mPdfDocument = null;
                    return;
                }
                drawPage(page, i);
                mPdfDocument.finishPage(page);
            }
        }
        // The `finally` block closes the document whether writing succeeds or fails.
        try {
            mPdfDocument.writeTo(new FileOutputStream(
                    destination.getFileDescriptor()));
        } catch (IOException e) {
            callback.onWriteFailed(e.toString());
            return;
        } finally {
            mPdfDocument.close();
            mPdfDocument = null;
        }
        callback.onWriteFinished(pages);
    }

    /**
     * Bounds are inclusive, so a range from 2 to 4 matches pages 2, 3 and 4. An empty array
     * matches nothing.
     */
    private boolean pageInRange(PageRange[] pageRanges, int page) {
        for (int i = 0; i < pageRanges.length; i++) {
            if ((page >= pageRanges[i].getStart()) &&
                    (page <= pageRanges[i].getEnd()))
                return true;
        }
        return false;
    }

    private void drawPage(PdfDocument.Page page,
                          int pagenumber) {
        Canvas canvas = page.getCanvas();

        if (mlist != null) {
            Paint mpaint = new Paint();
            Bitmap bitmap = mlist.get(pagenumber);
            int w = bitmap.getWidth();
            bitmap.getHeight();
            // One factor fits the bitmap to the page width and is used for both axes. For example,
            // 1190 px wide on 595 points gives 0.5, so 1684 px becomes 842 points tall.
            float   sx = ((float)pageWidth/w);
            float   sy = sx;
            Matrix matrix = new Matrix();
            matrix.postScale(sx,sy);
            canvas.drawBitmap(bitmap,matrix,mpaint);
        }
    }
}
