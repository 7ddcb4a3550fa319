/*
 * Turns an XML feed string into one NewsTickerChannel per item element in a single pull loop.
 * Title and link are read only inside an item, kept in fields and copied out at the item's end
 * tag; the two icon flags are loop locals read wherever their tags occur.
 */
package feed

import java.io.IOException
import java.io.StringReader
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

class FeedItemParser {

    /**
     * Not reset when an item starts, so an item without a title reuses the previous item's title,
     * or "" for the first item.
     */
    private var title = ""
    private var link = ""


    @Throws(XmlPullParserException::class, IOException::class)
    fun parse(xml: String?): List<NewsTickerChannel> {
        val result = ArrayList<NewsTickerChannel>()
        val parser: XmlPullParser = XmlPullParserFactory.newInstance().apply {
            isNamespaceAware = false
        }.newPullParser()
        parser.setInput(StringReader(xml))
        var inItem = false
        var eventType = parser.eventType

        // Set by a matching tag inside or outside an item and never reset, so a flag carries into
        // every later item until another such tag changes it.
        var showPremiumIcon = false
        var showFreeIcon = false

        while (eventType != XmlPullParser.END_DOCUMENT) {
            when (eventType) {
                XmlPullParser.START_TAG -> {
                    if (parser.name.equals("item", true)) {
                        inItem = true
                    } else if (parser.name.equals("title", true)) {
                        if (inItem) title = parser.nextText()
                    } else if (parser.name.equals("link", true)) {
                        if (inItem) link = parser.nextText()
                    } else if (parser.name.equals("mps:show-premium-icon", true)) {
                        // toBoolean gives true only for "true" in any letter case; "yes" or "1"
                        // give false.
                        showPremiumIcon = parser.nextText()?.toBoolean() ?: false
                    } else if (parser.name.equals("mps:show-free-icon", true)) {
                        showFreeIcon = parser.nextText()?.toBoolean() ?: false
                    }
                }
                XmlPullParser.END_TAG -> {
                    if (parser.name.equals("item", true)) {
                        // new feed item completed
                        result.add(NewsTickerChannel(title, link, showPremiumIcon, showFreeIcon, ArrayList()))
                        inItem = false
                    }
                }
            }

            eventType = parser.next()
        }

        return result
    }
}
