package at.apa.pdfwlclient.ui.main.personal.myissues;

import android.content.Context;

import helper.ViewUtil;

/**
 * Fragment-scoped helper of the "my issues" page, holding the host activity and the view helper.
 */
public class MyIssuesPresenter {

    private final Context activityContext;
    private final ViewUtil viewUtil;

    public MyIssuesPresenter(Context activityContext, ViewUtil viewUtil) {
        this.activityContext = activityContext;
        this.viewUtil = viewUtil;
    }
}
