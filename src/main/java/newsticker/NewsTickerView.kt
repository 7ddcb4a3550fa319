package newsticker

import at.apa.pdfwlclient.ui.main.MainView
import feed.NewsTickerChannel

/** The news-ticker tab as NewsTickerPresenter sees it. */
interface NewsTickerView : MainView {

    fun showNewsTickerChannels(channels: List<NewsTickerChannel>)
}
