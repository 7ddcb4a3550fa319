/*
 * Declares one inject overload per activity, and per view hosted in an activity, that takes its
 * dependencies from the activity scope; each call hands one target to the component to be filled
 * in. Java picks the overload by the static type of the argument, so a target passed as a
 * supertype only matches an overload declared for that supertype. Along with the product screens,
 * the same scope serves developer test screens, a settings preference view and the dashboard
 * widget views.
 */
package app.di;

import app.di2.ActivityModule;
import at.apa.pdfwlclient.pdfreader.PDFReaderActivity;
import at.apa.pdfwlclient.ui.articlereader.ArticleReaderActivity;
import at.apa.pdfwlclient.ui.audiopodcast.AudioPodcastActivity;
import at.apa.pdfwlclient.ui.audiotts.AudioTTSActivity;
import at.apa.pdfwlclient.ui.authentification.jalsano.JalsaNoActivity;
import at.apa.pdfwlclient.ui.authentification.webauth.AuthActivity;
import at.apa.pdfwlclient.ui.debuginfoscreen.DebugInfoScreenActivity;
import at.apa.pdfwlclient.ui.gridshelf.GridShelfActivity;
import at.apa.pdfwlclient.ui.inappwebview.InAppWebViewActivity;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewAction;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewLatestIssues;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewLatestIssuesPager;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewOfflineAction;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewPodcast;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewRssFeed;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewWebView;
import at.apa.pdfwlclient.ui.onboarding.OnboardingActivity;
import at.apa.pdfwlclient.ui.popover.EPaperPopoverActivity;
import at.apa.pdfwlclient.ui.regions.RegionsActivity;
import at.apa.pdfwlclient.ui.search.SearchActivity;
import at.apa.pdfwlclient.ui.settings.PreferenceActivity;
import at.apa.pdfwlclient.ui.settings.views.CustomImageViewPreference;
import at.apa.pdfwlclient.ui.slideshow.SlideshowActivity;
import at.apa.pdfwlclient.ui.splash.SplashActivity;
import at.apa.pdfwlclient.ui.video.VideoActivity;
import at.apa.pdfwlclient.util.dev.AnimatedProgressActivity;
import at.apa.pdfwlclient.util.dev.NotificationTestActivity;
import at.apa.pdfwlclient.util.dev.TestImageCacheActivity;
import at.apa.pdfwlclient.util.dev.TestRestApiActivity;

/**
 * Injects activities (and views hosted by them), built on an {@link ActivityModule} that holds the
 * activity.
 */
public interface ActivityComponent {

    void inject(MainActivity activity);

    void inject(SearchActivity activity);

    void inject(InAppWebViewActivity activity);

    /**
     * Developer test screens from the util.dev package share this scope with the product screens
     * and need overloads of their own.
     */
    void inject(NotificationTestActivity activity);

    void inject(AnimatedProgressActivity activity);

    void inject(TestRestApiActivity activity);

    void inject(TestImageCacheActivity activity);

    void inject(SplashActivity activity);

    void inject(JalsaNoActivity activity);

    void inject(AuthActivity activity);

    void inject(ArticleReaderActivity activity);

    void inject(RegionsActivity activity);

    void inject(PDFReaderActivity activity);

    void inject(AudioPodcastActivity activity);

    void inject(AudioTTSActivity activity);

    void inject(EPaperPopoverActivity activity);

    void inject(PreferenceActivity activity);

    void inject(SlideshowActivity activity);

    void inject(VideoActivity activity);

    void inject(OnboardingActivity activity);

    void inject(GridShelfActivity activity);

    void inject(DebugInfoScreenActivity activity);

    /**
     * A settings preference view rather than an activity, injected through the same activity
     * scope.
     */
    void inject(CustomImageViewPreference preference);

    /**
     * Each dashboard widget view has its own overload because the overload is chosen by the
     * argument's static type, so one widget class cannot use another widget's overload.
     */
    void inject(WidgetViewAction view);

    void inject(WidgetViewLatestIssues view);

    void inject(WidgetViewLatestIssuesPager view);

    void inject(WidgetViewOfflineAction view);

    void inject(WidgetViewPodcast view);

    void inject(WidgetViewRssFeed view);

    void inject(WidgetViewWebView view);
}
