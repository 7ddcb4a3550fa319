/*
 * Static setters, one for each of the fragment's nine @Inject fields, that assign a dependency to
 * that package-private field from within the same package. Each one writes the value with no
 * checks, so one setter call per field before use leaves the fragment fully supplied.
 */
package at.apa.pdfwlclient.ui.issuebottomsheet;

import androidx.fragment.app.FragmentManager;

import app.config.AppConfig;
import app.dradavo.AuthViewManager;
import app.dradavo.DradaVoManager;
import app.tracking.StatisticManager;

import at.apa.pdfwlclient.util.DateFormatter;
import at.apa.pdfwlclient.util.UrlHelper;

import repository.AppCheckerTracker;

/**
 * The adapter set here is the one onCreateView resets and onDestroyView clears, and the bus is the
 * source of the issue subscription.
 */
public final class IssueBottomSheetFragmentInjector
{
    public static void setAuthViewManager(IssueBottomSheetFragment target, AuthViewManager value)
    {
        target.authViewManager = value;
    }

    public static void setIssueNavigator(IssueBottomSheetFragment target, DradaVoManager value)
    {
        target.issueNavigator = value;
    }

    public static void setAppConfig(IssueBottomSheetFragment target, AppConfig value)
    {
        target.appConfig = value;
    }

    public static void setDateFormatter(IssueBottomSheetFragment target, DateFormatter value)
    {
        target.dateFormatter = value;
    }

    public static void setFragmentManager(IssueBottomSheetFragment target, FragmentManager value)
    {
        target.fragmentManager = value;
    }

    public static void setAdapter(IssueBottomSheetFragment target, IssueAdapter value)
    {
        target.adapter = value;
    }

    public static void setBus(IssueBottomSheetFragment target, AppCheckerTracker value)
    {
        target.bus = value;
    }

    public static void setTracker(IssueBottomSheetFragment target, StatisticManager value)
    {
        target.tracker = value;
    }

    public static void setUrlHelper(IssueBottomSheetFragment target, UrlHelper value)
    {
        target.urlHelper = value;
    }

}
