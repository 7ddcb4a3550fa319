/*
 * Static setters, one for each of the activity's eight @Inject fields, that assign a dependency to
 * that field from outside the class; this works because the fields are package-private and the
 * setters live in the same package.
 */
package at.apa.pdfwlclient.ui.inappwebview;

import app.config.AppConfig;
import app.config.AppSettings;
import app.dradavo.AuthViewManager;
import app.tracking.StatisticManager;

import at.apa.pdfwlclient.util.UrlHelper;

import helper.ViewUtil;

import repository.RxStringMessageBus;

/**
 * Each setter writes straight to the field with no checks, so a null value is stored as is.
 */
public final class InAppWebViewActivityInjector
{
	public static void setUrlHelper(InAppWebViewActivity target, UrlHelper value)
	{
		target.urlHelper = value;
	}

	public static void setTracker(InAppWebViewActivity target, StatisticManager value)
	{
		target.tracker = value;
	}

	public static void setMessageBus(InAppWebViewActivity target, RxStringMessageBus value)
	{
		target.messageBus = value;
	}

	public static void setPresenter(InAppWebViewActivity target, PodcastPresenter value)
	{
		target.presenter = value;
	}

	public static void setAppSettings(InAppWebViewActivity target, AppSettings value)
	{
		target.appSettings = value;
	}

	public static void setUriHandler(InAppWebViewActivity target, AuthViewManager value)
	{
		target.uriHandler = value;
	}

	public static void setAppConfig(InAppWebViewActivity target, AppConfig value)
	{
		target.appConfig = value;
	}

	public static void setToolbarHelper(InAppWebViewActivity target, ViewUtil value)
	{
		target.toolbarHelper = value;
	}

}
