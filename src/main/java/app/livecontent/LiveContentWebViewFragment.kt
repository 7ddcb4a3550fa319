/*
 * Shows one live-content channel in a WebView whose address combines the configured base URL, the
 * channel id, optionally the stored subscriber number and password, and an optional anchor.
 * newInstance packs channel and anchor into the arguments, onCreate reads them after injection,
 * and onViewCreated sets up the WebView and makes the first load. Every load builds the address
 * again, so it picks up the current anchor and settings.
 */
package app.livecontent

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import app.config.AppConfig
import app.config.AppSettings
import app.model.LiveContentChannel
import at.apa.pdfwlclient.ui.BaseFragment
import at.apa.pdfwlclient.vrm_rheinmainpresse.R
import javax.inject.Inject
import timber.log.Timber

/**
 * One live-content channel: the live-content page (config MAIN_NAV_URL_LIVECONTENT) for this
 * channel, scrolled to an anchor if one is given. With LIVE_CONTENT_SHOULD_SEND_ABO_NO_AND_ABO_PWD
 * the stored subscriber number and password go along, so the page is reloaded on login and logout.
 */
class LiveContentWebViewFragment : BaseFragment() {

    @Inject
    lateinit var appConfig: AppConfig

    @Inject
    lateinit var appSettings: AppSettings

    private lateinit var channel: LiveContentChannel
    private var anchor: String? = null
    /**
     * Cleared in onDestroyView, so a reload after the view is gone skips loading instead of
     * touching a dead WebView.
     */
    private var webView: WebView? = null

    override fun getLayoutResId(): Int = R.layout.fragment_livecontent_webview

    /**
     * Channel id "news" gives "MAIN_LIVECONTENT_news"; with no arguments or no id, string
     * concatenation gives "MAIN_LIVECONTENT_null".
     */
    val shelfId: String
        get() = "MAIN_LIVECONTENT_" + arguments?.getString(BUNDLE_CHANNEL_ID)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        component.inject(this)
        // Throws IllegalStateException for a fragment created without arguments; a missing id or
        // name becomes an empty string.
        val arguments = requireArguments()
        channel = LiveContentChannel(arguments.getString(BUNDLE_CHANNEL_ID) ?: "", arguments.getString(BUNDLE_CHANNEL_NAME) ?: "")
        anchor = arguments.getString(BUNDLE_ANCHOR)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val webView = view.findViewById<WebView>(R.id.webview)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // With a WebViewClient set, links followed in the page open inside this WebView instead of
        // going to another app.
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = WebChromeClient()
        this.webView = webView
        load()
    }

    override fun onDestroyView() {
        webView = null
        super.onDestroyView()
    }

    public override fun onShowFragment() {
        super.onShowFragment()
        webView?.onResume()
    }

    public override fun onHideFragment() {
        super.onHideFragment()
        webView?.onPause()
    }

    /**
     * The anchor is kept, so later login or logout reloads scroll to it too.
     */
    fun reloadWithAnchor(anchor: String?) {
        this.anchor = anchor
        load()
    }

    fun reloadForLogin() {
        load()
    }

    fun reloadForLogout() {
        load()
    }

    /** Before the view exists there is nothing to load; onViewCreated loads then. */
    private fun load() {
        val webView = webView ?: return
        val url = buildUrl()
        Timber.d("LiveContent -> %s loads %s", debugTag, url)
        webView.loadUrl(url)
    }

    private fun buildUrl(): String {
        // A channel "news" with anchor "top" and no credentials gives the base URL plus
        // "?channel=news#top"; appendQueryParameter encodes the values.
        val builder = Uri.parse(appConfig.mainNavUrlLiveContent).buildUpon()
            .appendQueryParameter("channel", channel.id)
        val aboNumber = appSettings.settingsAboNumber
        // Credentials go along only when the config switch is on and a subscriber number is
        // stored; a null password is sent as an empty aboPwd.
        if (appConfig.isLiveContentSendAboNoAndAboPwd && !aboNumber.isNullOrEmpty()) {
            builder.appendQueryParameter("aboNo", aboNumber)
                .appendQueryParameter("aboPwd", appSettings.aboPassword ?: "")
        }
        if (!anchor.isNullOrEmpty()) {
            builder.fragment(anchor)
        }
        return builder.build().toString()
    }

    companion object {
        private const val BUNDLE_CHANNEL_ID = "BUNDLE_LIVECONTENT_CHANNELID"
        private const val BUNDLE_CHANNEL_NAME = "BUNDLE_LIVECONTENT_CHANNELNAME"
        private const val BUNDLE_ANCHOR = "BUNDLE_LIVECONTENT_ANCHOR"

        @JvmStatic
        fun newInstance(channel: LiveContentChannel, anchor: String?): LiveContentWebViewFragment {
            val fragment = LiveContentWebViewFragment()
            fragment.arguments = Bundle().apply {
                putString(BUNDLE_CHANNEL_ID, channel.id)
                putString(BUNDLE_CHANNEL_NAME, channel.name)
                putString(BUNDLE_ANCHOR, anchor)
            }
            return fragment
        }
    }
}
