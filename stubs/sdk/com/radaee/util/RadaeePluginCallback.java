// Stand-in for the PDF rendering SDK (com.radaee.*, commercial, no registry serves it): the
// plugin callback hub; it has no listeners here, so the notifications go nowhere.
package com.radaee.util;

import com.radaee.pdf.Page;

public class RadaeePluginCallback {

    private static final RadaeePluginCallback INSTANCE = new RadaeePluginCallback();

    public static RadaeePluginCallback getInstance() {
        return INSTANCE;
    }

    public void willShowReader() {
    }

    public void didShowReader() {
    }

    public void willCloseReader() {
    }

    public void didCloseReader() {
    }

    public void onBlankTapped(int pageno) {
    }

    public void onDoubleTapped(int pageno, float x, float y) {
    }

    public void onLongPressed(int pageno, float x, float y) {
    }

    public void onAnnotTapped(Page.Annotation annot) {
    }
}
