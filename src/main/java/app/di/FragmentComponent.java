/*
 * Declares one inject overload per fragment or dialog that takes its dependencies from the
 * fragment scope; the argument's static type at the call site fixes which overload runs. Plain
 * fragments, a dialog and bottom sheets all share this one interface.
 */
package app.di;

import app.livecontent.LiveContentFragment;
import app.livecontent.LiveContentWebViewFragment;
import app.shelf.ShelfSubmutationsDialog;
import appauth.AppAuthFragment;
import at.apa.pdfwlclient.ui.dialog.userguidancebottomsheet.UserGuidanceBottomSheetFragment;
import at.apa.pdfwlclient.ui.gridshelf.GridShelfFragment;
import at.apa.pdfwlclient.ui.issuebottomsheet.IssueBottomSheetFragment;
import at.apa.pdfwlclient.ui.main.dashboard.DashboardFragment;
import at.apa.pdfwlclient.ui.main.multishelf.MultishelfFragment;
import at.apa.pdfwlclient.ui.main.personal.PersonalFragment;
import at.apa.pdfwlclient.ui.main.personal.bookmarks.BookmarksFragment;
import at.apa.pdfwlclient.ui.main.personal.myissues.MyIssuesFragment;
import at.apa.pdfwlclient.ui.onboarding.abocode.OnboardingAboCodeFragment;
import at.apa.pdfwlclient.ui.regions.RegionsFragment;
import at.apa.pdfwlclient.ui.search.SearchFilterBottomSheetFragment;
import at.apa.pdfwlclient.ui.settings.PreferenceFragment;
import jalsano.JalsaNoFragment;
import jalsano.JalsaNoFragment2;
import newsticker.NewsTickerFragment;
import newsticker.NewsTickerItemFragment;

/**
 * Injects fragments and dialogs, built on a FragmentModule (fragments) or a DialogFragmentHolder
 * (bottom sheets).
 */
public interface FragmentComponent {

    void inject(PersonalFragment fragment);

    void inject(DashboardFragment fragment);

    void inject(MultishelfFragment fragment);

    void inject(GridShelfFragment fragment);

    void inject(MyIssuesFragment fragment);

    void inject(BookmarksFragment fragment);

    void inject(LiveContentFragment fragment);

    void inject(NewsTickerItemFragment fragment);

    void inject(RegionsFragment fragment);

    /**
     * JalsaNoFragment and JalsaNoFragment2 are separate classes, so each needs its own overload.
     */
    void inject(JalsaNoFragment fragment);

    void inject(JalsaNoFragment2 fragment);

    void inject(OnboardingAboCodeFragment fragment);

    void inject(NewsTickerFragment fragment);

    void inject(LiveContentWebViewFragment fragment);

    void inject(AppAuthFragment fragment);

    /**
     * The only target declared as a dialog; it goes through the same fragment scope as the
     * fragments.
     */
    void inject(ShelfSubmutationsDialog dialog);

    void inject(PreferenceFragment fragment);

    /**
     * Bottom sheet fragments, injected through the same interface as the plain fragments.
     */
    void inject(UserGuidanceBottomSheetFragment fragment);

    void inject(SearchFilterBottomSheetFragment fragment);

    void inject(IssueBottomSheetFragment fragment);
}
