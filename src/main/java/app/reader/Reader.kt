package app.reader

import android.content.Context
import app.dradavo.ApiService2
import app.tracking.StatisticManager
import at.apa.pdfwlclient.data.local.LoginHelper
import at.apa.pdfwlclient.util.DateFormatter
import at.apa.pdfwlclient.util.UrlHelper
import crashlyticsTracking.ReaderConfig

/**
 * Built by ReaderModule from what it is given; the app calls none of its members.
 */
class Reader(context: Context,
             apiService2: ApiService2,
             loginHelper: LoginHelper,
             statisticManager: StatisticManager,
             dateFormatter: DateFormatter,
             urlHelper: UrlHelper,
             readerConfig: ReaderConfig)
