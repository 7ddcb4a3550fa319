// Stand-in for the page-indicator view com.hrskrs.instadotlib.InstaDotView (not on Maven
// Central): a plain View that keeps the page count and the active page.
package com.hrskrs.instadotlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class InstaDotView extends View {

    private int noOfPages;
    private int activePage;

    public InstaDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoOfPages(int noOfPages) {
        this.noOfPages = noOfPages;
        invalidate();
    }

    public void onPageChange(int page) {
        activePage = page;
        invalidate();
    }
}
