package controller

import android.content.Context
import app.config.AppSettings
import app.tracking.StatisticManager
import at.apa.pdfwlclient.util.UrlHelper

/**
 * Built per activity by ActivityModule from what it is given; the app calls none of its members.
 */
class ArticleController(context: Context,
                        settings: AppSettings,
                        statisticManager: StatisticManager,
                        urlHelper: UrlHelper)
