/*
 * Builds per-fragment UI objects: two presenters, the bookmarks adapter and an AboCodeAdapter. The
 * held Fragment is the only state. provideActivityContext exposes its activity as a Context, which
 * ties objects built with it to that activity rather than to the application.
 */
package app.di2;

import android.content.Context;

import androidx.fragment.app.Fragment;

import abocode.AboCodeAdapter;
import at.apa.pdfwlclient.ui.main.personal.bookmarks.BookmarksAdapter;
import at.apa.pdfwlclient.ui.main.personal.bookmarks.BookmarksPresenter;
import at.apa.pdfwlclient.ui.main.personal.myissues.MyIssuesPresenter;
import at.apa.pdfwlclient.util.DateFormatter;
import helper.ViewUtil;

public class FragmentModule {

    private Fragment fragment;

    public FragmentModule(Fragment fragment) {
        this.fragment = fragment;
    }

    AboCodeAdapter provideDialogHelper(Context activityContext,
                                       DateFormatter dateFormatter) {

        return new AboCodeAdapter(activityContext, dateFormatter);
    }

    BookmarksAdapter provideBookmarksAdapter() {
        return new BookmarksAdapter();
    }

    public BookmarksPresenter provideBookmarksPresenter(
            Context activityContext, ViewUtil viewUtil) {

        return new BookmarksPresenter(activityContext, viewUtil);
    }

    Context provideActivityContext() {
        // getActivity() returns null while the fragment is not attached to an activity, and a
        // non-null check on this result would then throw.
        return fragment.getActivity();
    }

    public MyIssuesPresenter provideMyIssuesPresenter(
            Context activityContext,
            ViewUtil viewUtil) {

        return new MyIssuesPresenter(activityContext, viewUtil);
    }
}
