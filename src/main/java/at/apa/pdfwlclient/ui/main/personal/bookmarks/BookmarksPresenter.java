package at.apa.pdfwlclient.ui.main.personal.bookmarks;

import android.content.Context;

import helper.ViewUtil;

/**
 * Fragment-scoped helper of the bookmarks page, holding the host activity and the view helper.
 */
public class BookmarksPresenter {

    private final Context activityContext;
    private final ViewUtil viewUtil;

    public BookmarksPresenter(Context activityContext, ViewUtil viewUtil) {
        this.activityContext = activityContext;
        this.viewUtil = viewUtil;
    }
}
