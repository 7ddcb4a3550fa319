// Stand-in for the PDF rendering SDK (com.radaee.*, commercial, no registry serves it): the page
// view. It keeps the opened document and the current page but renders nothing.
package com.radaee.reader;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.radaee.pdf.Document;
import com.radaee.view.ILayoutView;

/**
 * Page moves only store the number and tell the listener, passing -1 as the right page; no page
 * bound is checked.
 */
public class PDFGLLayoutView extends View {

    private Document doc;
    private ILayoutView.PDFLayoutListener listener;
    private int page;

    public PDFGLLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void PDFOpen(Document doc, ILayoutView.PDFLayoutListener listener) {
        this.doc = doc;
        this.listener = listener;
        page = 0;
    }

    public Document PDFGetDoc() {
        return doc;
    }

    public void PDFGotoPage(int pageno) {
        page = pageno;
        if (listener != null) listener.OnPDFPageChanged(pageno, -1);
    }

    public void vGotoNextPage() {
        PDFGotoPage(page + 1);
    }

    public void vGotoPreviousPage() {
        if (page > 0) PDFGotoPage(page - 1);
    }

    public void zoomOnDoubleClick(float x, float y) {
    }

    public void BundleSavePos(Bundle bundle) {
        bundle.putInt("pdf_page", page);
    }

    public void BundleRestorePos(Bundle bundle) {
        page = bundle.getInt("pdf_page", page);
    }

    public void PDFCloseOnUI() {
        listener = null;
    }

    public void PDFClose() {
        doc = null;
    }
}
