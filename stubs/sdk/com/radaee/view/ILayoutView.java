// Stand-in for the PDF rendering SDK (com.radaee.*, commercial, no registry serves it): the
// layout view's page and listener types, with the callbacks of the build the app uses.
package com.radaee.view;

import android.graphics.Canvas;

import com.radaee.pdf.Page;

public interface ILayoutView {

    interface IVPage {
        int GetPageNo();
    }

    interface PDFLayoutListener {
        void OnPDFPageModified(int pageno);

        void OnPDFPageChanged(int pageno);

        void OnPDFPageChanged(int pageNoLeft, int pageNoRight);

        void OnPDFAnnotTapped(int pageno, Page.Annotation annot);

        void OnPDFBlankTapped(int pageno);

        void OnPDFBlankTapped(int pageno, int[] pageNumbers, float x, float y, int width, int height, String annotationURI);

        void OnPDFSelectEnd(String text);

        void OnPDFOpenURI(String uri);

        void OnPDFOpenJS(String js);

        void OnPDFOpenMovie(String path);

        void OnPDFOpenSound(int[] paras, String path);

        void OnPDFOpenAttachment(String path);

        void OnPDFOpen3D(String path);

        void OnPDFZoomStart();

        void OnPDFZoomEnd();

        boolean OnPDFDoubleTapped(int pageno, float x, float y);

        void OnPDFLongPressed(int pageno, float x, float y);

        void OnPDFSearchFinished(boolean found);

        void OnPDFPageDisplayed(Canvas canvas, IVPage vpage);

        void OnPDFPageRendered(IVPage vpage);
    }
}
