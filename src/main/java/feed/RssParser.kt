/*
 * Turns an RSS string into NewsTickerItem objects, one per item element, in document order. Each
 * item start tag resets every field, the item's child tags fill them in, and the item's end tag
 * copies them into a new NewsTickerItem. Namespace processing is off, so prefixed names such as
 * "media:thumbnail" are compared as literal text, ignoring case.
 */
package feed

import androidx.core.text.HtmlCompat
import java.io.IOException
import java.io.StringReader
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

class RssParser {

    /**
     * Per-item scratch state shared across loop passes; it holds meaningful values only between an
     * item's start and end tags.
     */
    private var guid = ""
    private var title = ""
    private var link = ""
    private var description = ""
    private var category = ""
    private var pubDate = ""
    private var thumbnailUrl = ""
    private var paidContentType = ""
    /**
     * -1 marks a layout type that is missing or not a number.
     */
    private var layoutType = -1

    @Throws(XmlPullParserException::class, IOException::class)
    fun parse(xml: String): List<NewsTickerItem> {
        val result = ArrayList<NewsTickerItem>()
        val parser: XmlPullParser = XmlPullParserFactory.newInstance().apply { isNamespaceAware = false
        }.newPullParser()
        parser.setInput(StringReader(xml))
        var inItem = false
        var eventType: Int = parser.eventType

        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                if (parser.name.equals("item", true)) {
                    inItem = true
                    // Reset here so that a tag missing from this item cannot leave the previous
                    // item's value in place.
                    guid = ""
                    title = ""
                    link = ""
                    description = ""
                    category = ""
                    pubDate = ""
                    thumbnailUrl = ""
                    paidContentType = ""
                    layoutType = -1
                } else if (!parser.name.equals("channel", true)) {
                    if (parser.name.equals("title", true)) {
                        // nextText returns the element's text with XML entities decoded, and
                        // fromHtml then drops any HTML it contains, so "<b>A</b>" becomes "A".
                        if (inItem) title = HtmlCompat.fromHtml(parser.nextText(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
                    } else if (parser.name.equals("description", true)) {
                        if (inItem) description = HtmlCompat.fromHtml(parser.nextText(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
                    } else if (parser.name.equals("link", true)) {
                        if (inItem) link = parser.nextText()
                    } else if (parser.name.equals("category", true)) {
                        if (inItem) category = parser.nextText()
                    } else if (parser.name.equals("pubDate", true)) {
                        if (inItem) pubDate = parser.nextText()
                    } else if (parser.name.equals("mps:paid-content-type", true)) {
                        if (inItem) paidContentType = parser.nextText()
                    } else if (parser.name.equals("guid", true)) {
                        if (inItem) guid = parser.nextText()
                    } else if (parser.name.equals("mps:layoutType", true)) {
                        if (inItem) {
                            val value = parser.nextText()
                            // "12" gives 12; an empty value or "abc" gives -1.
                            layoutType =          value?.toIntOrNull() ?: -1
                        }
                    } else if (parser.name.equals("media:thumbnail", true)) {
                        // All three image tags write the same field, so the last one in the item
                        // that has a url attribute wins, and a tag without url keeps the earlier
                        // value.
                        if (inItem) thumbnailUrl = parser.getAttributeValue(null, "url") ?: thumbnailUrl
                    } else if (parser.name.equals("media:content", true)) {
                        if (inItem) thumbnailUrl = parser.getAttributeValue(null, "url") ?: thumbnailUrl
                    } else if (parser.name.equals("enclosure", true)) {
                        if (inItem) thumbnailUrl = parser.getAttributeValue(null, "url") ?: thumbnailUrl
                    }
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if (parser.name.equals("item", true)) {
                    // Fields the item never set are passed on as "" or, for layoutType, -1.
                    result.add(NewsTickerItem(title, link, description, category, pubDate, thumbnailUrl, paidContentType, guid, layoutType))
                    inItem = false
                } else if (parser.name.equals("channel", true)) {
                }
            }

            eventType = parser.next()
        }

        return result
    }
}
