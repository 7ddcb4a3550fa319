/*
 * A SwipeRefreshLayout with no added behaviour. Both constructors pass their arguments straight
 * on, and layout inflation uses the two-argument one.
 */
package at.apa.pdfwlclient.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The app's pull-to-refresh layout.
 */
public class ApaSwipeToRefresh extends SwipeRefreshLayout {

    public ApaSwipeToRefresh(Context context) {
        super(context);
    }

    public ApaSwipeToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
