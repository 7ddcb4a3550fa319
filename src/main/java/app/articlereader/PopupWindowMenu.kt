/*
 * Builds the article reader's popup anew on each show call. Menu rows are inflated into a
 * container in a fixed order, then a font size row is added, and the finished view is wrapped in a
 * focusable PopupWindow shown below an anchor view. Clicks go back through the Listener: a menu
 * row dismisses the popup before it reports its type, while the font size buttons only report a
 * direction. The open popup and its font size label are kept in fields, so dismiss, isShowing and
 * setTextSize act on the popup shown last.
 */
package app.articlereader

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import app.config.AppConfig
import at.apa.pdfwlclient.data.model.issue.NewsItem
import at.apa.pdfwlclient.ui.articlereader.ArticleMenuType
import at.apa.pdfwlclient.vrm_rheinmainpresse.R
import javax.inject.Inject

/**
 * The popup menu of the article reader's toolbar. A menu entry closes the popup; the font size
 * buttons keep it open, so the size can be changed step by step.
 */
class PopupWindowMenu @Inject constructor(private val context: Context, private val assetsHelper: AppConfig) {

    interface Listener {
        fun onMenuItemClick(menuType: ArticleMenuType)
        fun onFontSizeChanged(increase: Boolean)
    }

    /**
     * Null when no popup is open; both dismiss and the window's dismiss listener clear it, so
     * closing by an outside touch resets it too.
     */
    private var popupWindow: PopupWindow? = null

    /**
     * dismiss does not reset it, so setTextSize always writes to the label of the last show call.
     */
    private var fontSizeView: TextView? = null

    /**
     * Share, print and search follow the app config. The e-paper entry is offered only when the
     * caller allows it and the issue has pages. TTS, bookmark and dark mode are marked while on.
     */
    fun show(listener: Listener, anchor: View, newsItem: NewsItem, isSpeaking: Boolean, showEPaperButton: Boolean,
             isHtmlOnly: Boolean, textSizeLabel: String, darkMode: Boolean) {
        // Closes any popup that is still open, so at most one is shown at a time.
        dismiss()
        val inflater = LayoutInflater.from(context)
        // Inflated without a parent because the PopupWindow hosts it.
        val root = inflater.inflate(R.layout.popup_articlereader_menu, null)
        val container = root.findViewById<LinearLayout>(R.id.popupwindow_container)
        val textColor = context.getColor(if (darkMode) R.color.articlereader_bottombar_text_darkmode else R.color.articlereader_bottombar_text)

        // A local helper that shares inflater, container and textColor; rows appear in the order
        // of the calls below. isOn makes the title bold and marks the row activated, so the row
        // layout can style the on state.
        fun addItem(menuType: ArticleMenuType, titleRes: Int, iconRes: Int, isOn: Boolean = false) {
            val row = inflater.inflate(R.layout.item_articlereader_menu, container, false)
            val title = row.findViewById<TextView>(R.id.articlereader_menu_title)
            title.setText(titleRes)
            title.setTextColor(textColor)
            title.setTypeface(null, if (isOn) Typeface.BOLD else Typeface.NORMAL)
            row.findViewById<ImageView>(R.id.articlereader_menu_icon).setImageResource(iconRes)
            row.isActivated = isOn
            row.setOnClickListener {
                // Dismisses first, so the popup is already gone when the listener acts on the
                // choice.
                dismiss()
                listener.onMenuItemClick(menuType)
            }
            container.addView(row)
        }

        // From Android 8.0 (API 26) on, the entry uses the audio reader title instead of the TTS
        // title; its type stays TTS either way.
        addItem(ArticleMenuType.TTS,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) R.string.articlereader_menu_audioreader else R.string.articlereader_menu_tts,
                R.drawable.ic_articlereader_menu_tts, isSpeaking)
        if (assetsHelper.isArticlereaderShowShareButton()) {
            addItem(ArticleMenuType.SHARE, R.string.articlereader_menu_share, R.drawable.ic_articlereader_menu_share)
        }
        addItem(ArticleMenuType.BOOKMARK, R.string.articlereader_menu_bookmark, R.drawable.ic_articlereader_menu_bookmark, newsItem.isBookmarked)
        // Both conditions must hold: with showEPaperButton true and isHtmlOnly true the entry is
        // left out.
        if (showEPaperButton && !isHtmlOnly) {
            addItem(ArticleMenuType.PDFREADER, R.string.articlereader_menu_pdfreader, R.drawable.ic_articlereader_menu_pdfreader)
        }
        if (assetsHelper.isArticlereaderShowPrintButton()) {
            addItem(ArticleMenuType.PRINT, R.string.articlereader_menu_print, R.drawable.ic_articlereader_menu_print)
        }
        addItem(ArticleMenuType.DARKMODE, R.string.articlereader_menu_darkmode, R.drawable.ic_articlereader_menu_darkmode, darkMode)
        if (assetsHelper.isArticlereaderShowSearchButton()) {
            addItem(ArticleMenuType.SEARCH, R.string.articlereader_menu_search, R.drawable.ic_articlereader_menu_search)
        }

        val fontSizeRow = inflater.inflate(R.layout.item_articlereader_menu_fontsize, container, false)
        fontSizeView = fontSizeRow.findViewById<TextView>(R.id.articlereader_menu_fontsize).apply {
            text = textSizeLabel
            setTextColor(textColor)
        }
        // These buttons do not dismiss the popup, and the shown size changes only when setTextSize
        // is called.
        fontSizeRow.findViewById<View>(R.id.articlereader_menu_decreasesize).setOnClickListener { listener.onFontSizeChanged(false) }
        fontSizeRow.findViewById<View>(R.id.articlereader_menu_increasesize).setOnClickListener { listener.onFontSizeChanged(true) }
        container.addView(fontSizeRow)

        // The last argument makes the window focusable, so an outside touch or the back key closes
        // it and fires the dismiss listener.
        popupWindow = PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            setBackgroundDrawable(ColorDrawable(context.getColor(
                    if (darkMode) R.color.articlereader_background_darkmode else R.color.articlereader_background)))
            setOnDismissListener { popupWindow = null }
            showAsDropDown(anchor)
        }
    }

    /**
     * False when no popup has been shown or when it has been closed.
     */
    fun isShowing(): Boolean = popupWindow?.isShowing == true

    fun dismiss() {
        popupWindow?.dismiss()
        popupWindow = null
    }

    /**
     * Shows the new text size (in percent) in the open popup.
     */
    fun setTextSize(textSize: Int) {
        // For example, 120 shows as "120%".
        fontSizeView?.text = "$textSize%"
    }
}
