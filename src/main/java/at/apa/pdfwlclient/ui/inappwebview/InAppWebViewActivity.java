/*
 * Shows a web address or a local HTML file in a WebView, with a toolbar that offers back, forward,
 * refresh and open-in-browser. onCreate injects dependencies, attaches the presenter, builds the
 * toolbar and WebView, then loads the URL extra or, if that is empty, the file path extra. Every
 * link the page follows goes through shouldOverrideUrlLoading, which picks one of three paths:
 * load it in place, hand it to UrlHelper, or drop it. A host-lookup failure sets
 * hasConnectionError, which shows the no-connection layout and makes the next onInternetConnected
 * reload the page. The PodcastView callbacks pass their work on to the message bus, other
 * activities or the presenter.
 */
package at.apa.pdfwlclient.ui.inappwebview;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.config.AppConfig;
import app.config.AppSettings;
import app.dradavo.AuthViewManager;
import app.tracking.StatisticEvent;
import app.tracking.StatisticManager;
import app.tracking.StatisticParam;

import at.apa.pdfwlclient.ui.BaseActivity;
import at.apa.pdfwlclient.ui.gridshelf.GridShelfActivity;
import at.apa.pdfwlclient.ui.main.NavigationListener;
import at.apa.pdfwlclient.ui.search.SearchActivity;
import at.apa.pdfwlclient.util.StringUtils;
import at.apa.pdfwlclient.util.UrlHelper;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import butterknife.BindView;

import helpers.AppInfo;
import helpers.ParamBuilder;
import helper.ViewUtil;

import repository.RxStringMessageBus;

import logging.Logger;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

/**
 * Activity mit einem WebView für Web-Content
 */
public class InAppWebViewActivity extends BaseActivity implements PodcastView, NavigationListener
{
	@Inject
	UrlHelper urlHelper;

	@Inject
	StatisticManager tracker;

	@Inject
	RxStringMessageBus messageBus;

	@Inject
	PodcastPresenter presenter;

	@Inject
	AppSettings appSettings;

	@Inject
	AuthViewManager uriHandler;

	@Inject
	AppConfig appConfig;

	@Inject
	ViewUtil toolbarHelper;

	/**
	 * Set in setupWebView and passed to UrlHelper.handleUrl, so the helper gets the activity only
	 * through a weak reference.
	 */
	WeakReference<NavigationListener> activityRef;

	@BindView(R.id.noconnection)
	ConstraintLayout mNoConnectionLayout;

	@BindView(R.id.inapp_webView)
    WebView webview;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

	/**
	 * The normalized start URL from the intent, not the page shown now: menu refresh,
	 * open-external and the onResume tracking event all use this value.
	 */
	private String url = "";
	private String filePath = "";
	/**
	 * When true, onPrepareOptionsMenu hides the open-external item.
	 */
	private boolean simpleMode = false;

	/**
	 * Set only by a host-lookup error; it decides whether the no-connection layout appears and
	 * whether reconnecting reloads the page.
	 */
	private boolean hasConnectionError = false;

	/**
	 * Calls getSupportActionBar right after setSupportActionBar, so the action bar is there; the
	 * up arrow it enables arrives as android.R.id.home and finishes the activity.
	 */
	private void setupToolbar()
	{
		setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
	}

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView()
    {
        activityRef = new WeakReference<>(this);

		WebSettings settings = webview.getSettings();

		// Shared defaults come first, so the settings below override them.
		AppInfo.configureWebSettings(settings);

        settings.setDatabaseEnabled(true);
        settings.setNeedInitialFocus(true);
        settings.setAppCacheEnabled(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setAllowFileAccess(true);

		CookieManager.getInstance().setAcceptThirdPartyCookies(webview, true);


		WebViewClient client = new WebViewClient()
		{
			@Override
			public void doUpdateVisitedHistory(WebView view, String url, boolean isReload)
			{
				// Rebuilding the menu makes onPrepareOptionsMenu refresh the back and forward
				// items for the new history.
				invalidateOptionsMenu();
				super.doUpdateVisitedHistory(view, url, isReload);
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				Logger.debug("## onPageFinished: %s", url);

				super.onPageFinished(view, url);

				view.requestFocus();
				view.onResume();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				Logger.debug("## onPageStarted: %s", url);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
			{
				super.onReceivedError(view, errorCode, description, failingUrl);

				Logger.debug("## onReceivedError: %s, %s", errorCode, description);

				// Only an unresolvable host counts as lost connectivity; other load errors are
				// just logged.
				if ( errorCode == WebViewClient.ERROR_HOST_LOOKUP )
				{
					hasConnectionError = true;
					onNoInternetConnection();
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				Logger.debug("InAppWebViewClient: shouldOverrideUrlLoading: %s", url);

				// MPS.openLinkInternal(Simple)://?url=... : die Ziel-URL im selben WebView laden
				if ( startsWithIgnoreCase(url, "MPS.openLinkInternal://?") ||
						startsWithIgnoreCase(url, "MPS.openLinkInternalSimple://?") )
				{
					Logger.info("InAppWebViewClient: Open internal url action - opening in same web view");
					// getQueryParameter decodes the value and returns null when "url" is absent;
					// hasScheme then fails on null, so nothing is loaded.
					url = Uri.parse(url).getQueryParameter("url");

					// A file target is loaded only when the current page is itself a file page.
					if ( hasScheme(url, "http") || hasScheme(url, "https") ||
							( hasScheme(url, "file") && hasScheme(view.getUrl(), "file") ) )
					{
						view.loadUrl(url);
					}
					else
					{
						Logger.info("InAppWebViewClient: internal url not loaded: %s", url);
					}
				}
				// dieselben Aktionen ohne Query werden ignoriert
				else if ( startsWithIgnoreCase(url, "MPS.openLinkInternal://") ||
						     startsWithIgnoreCase(url, "MPS.openLinkInternalSimple://") )
				{
					Logger.info("InAppWebViewClient: v5 open internal url action - ignoring");
				}
				else
				{
					// UrlHelper gets the first chance at every other URL; only what it returns
					// false for is considered for loading here.
					boolean success = urlHelper.handleUrl(view.getContext(), activityRef, url);

					if ( success )
					{
						Logger.info("InAppWebViewClient: action valid! %s", url);
					}
					else if ( hasScheme(url, "file") && !hasScheme(view.getUrl(), "file") )
					{
						Logger.info("InAppWebViewClient: local file not loaded from web page: %s", url);
					}
					else
					{
						Logger.debug("InAppWebViewClient redirect: %s", url);
						view.loadUrl(url);
					}
				}

				return true;
			}

		};

		webview.setWebViewClient(client);
		webview.setWebChromeClient(new WebChromeClient());
    }


	/**
	 * Lower-cases both strings before comparing; url must not be null.
	 */
	private boolean startsWithIgnoreCase(String url, String checkString)
	{
		return url.toLowerCase().startsWith(checkString.toLowerCase());
	}


	/**
	 * Returns false for null or empty input; a URL with no scheme gives a null scheme, which
	 * equalsIgnoreCase also treats as no match.
	 */
	private boolean hasScheme(String url, String scheme)
	{
		if ( TextUtils.isEmpty(url) )
		{
			return false;
		}
		return scheme.equalsIgnoreCase(Uri.parse(url).getScheme());
	}



	@Override
    public void handleEvent(String action, String params1, String params2, String params3, String params4, int autoplay)
    {
    }


    @Override
    public void openGridShelf(int shelfId, String contentId, boolean searchResults)
    {
        GridShelfActivity.start(this, shelfId, contentId, searchResults, false);
    }


    /**
     * The page is reloaded only if a host-lookup failure happened; the no-connection layout is
     * faded out over 1000 ms in either case.
     */
    @Override
    protected void onInternetConnected()
    {
        super.onInternetConnected();

        if ( hasConnectionError )
        {
            hasConnectionError = false;
            webview.reload();
        }

        toolbarHelper.animateVisibility(mNoConnectionLayout, false, 1000);
    }

	@Override
	public void openUri(Uri uri)
	{
		uriHandler.handleUri(this, null, uri);
	}



	/**
	 * Reloads the page shown now, whereas the refresh menu item reloads the start URL.
	 */
	@Override
	public void reloadPage()
	{
		Logger.debug("reload() from MPS.reload - reloading page %s", webview.getUrl());
		webview.reload();
	}


	@Override
    public void openLink(String url)
    {
		// Shows the URL as a message and ignores empty input; openUrl below shows the message with
		// no check.
		if ( !TextUtils.isEmpty(url) )
		{
			showMessage(url);
		}
	}


	@Override
	public void openUrl(String url)
	{
		showMessage(url);
	}


	/**
	 * Called by the base class and by onReceivedError; the layout appears only after a failed page
	 * load, not on every connectivity change.
	 */
	@Override
    protected void onNoInternetConnection()
    {
		super.onNoInternetConnection();

		if ( hasConnectionError )
		{
			mNoConnectionLayout.setVisibility(View.VISIBLE);
		}
    }


	@Override
	public void closeWithResult()
	{
		// The close message is sent before finish, while the activity is still alive.
		messageBus.send(RxStringMessageBus.CLOSE_MESSAGE);
		finish();
	}


	@Override
	public void openPodcast(String pod)
	{
		presenter.loadPodcast(pod);
	}


	@Override
	public void search(String text)
	{
		SearchActivity.start(this, text, null, null);
	}

	@Override
	public void finishWithSelection(String returnMessageId, String descr)
	{
		// Joins the parts with semicolons: id "42" and descr "Text" give SELECTION_MESSAGE +
		// ";42;Text".
		String s = RxStringMessageBus.SELECTION_MESSAGE+";"+returnMessageId+";"+descr;
		messageBus.send(s);
		finish();
	}



	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inappwebview);

        // Injection must come before attachView, because presenter is an injected field.
        getActivityComponent().inject(this);
		presenter.attachView(this);

		setupToolbar();
		setupWebView();

		simpleMode = getIntent().getBooleanExtra("BUNDLE_WEBVIE_SIMPLE", false);

        url = getIntent().getStringExtra("WEBVIEWURL");
        // Normalized before the empty check, so that check sees the normalized value.
        url = StringUtils.normalize(url);

		filePath = getIntent().getStringExtra("BUNDLE_WEBVIEWFILE");

        // A non-empty URL wins; the file path is used only as a fallback.
        if ( !TextUtils.isEmpty(url) )
		{
            Logger.debug("# url: %s", url);
			webview.loadUrl(url);
		}
		else if ( !TextUtils.isEmpty(filePath) )
		{
			Logger.debug("# filePath: %s", filePath);

			webview.loadUrl("file:///" + filePath);
		}
    }


	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu_inappwebview, menu);
		return true;
	}


	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		presenter.detachView();
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id=item.getItemId();

		switch ( id )
		{
			case android.R.id.home:
				finish();
				return true;

			case R.id.menu_back:

				if ( webview.canGoBack() )
				{
				    webview.goBack();
				}
				return true;

			case R.id.menu_forward:

				if ( webview.canGoForward() )
				{
				    webview.goForward();
				}
				return true;

			case R.id.menu_refresh:

                // Reloads the start URL, not the current page, so in-page navigation is discarded.
                webview.loadUrl(url);
				return true;

			case R.id.menu_showexternal:
                urlHelper.openInExternalBrowser(this, url);
                return true;
		}

		return super.onOptionsItemSelected(item);
	}


	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		toolbarHelper.tintMenuIcons(this, menu, R.color.toolbar_icon_tint);

		// updateWebMenu sets the back and forward items from the WebView's state; the external
		// item may then be hidden below.
		toolbarHelper.updateWebMenu(webview, menu);

		// im Simple-Modus oder per Konfiguration wird der Button zum externen Öffnen ausgeblendet
		if ( simpleMode || !appConfig.isInappWebviewShowsOpenExternalButton() )
		{
			toolbarHelper.setMenuItemVisible(menu.findItem(R.id.menu_showexternal), false);
		}

		return true;
	}


	@Override
	protected void onResume()
	{
		super.onResume();

		// Logs an event on every resume, with the start URL, not the current page.
		tracker.trackEvent(StatisticEvent.OpenWebsite, ParamBuilder.of(StatisticParam.website, url));
	}

}
