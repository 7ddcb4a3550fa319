package app.articlereader

import android.content.Context
import app.config.AppConfig
import helper.ViewUtil

/**
 * Built per activity by ActivityModule from what it is given; the app calls none of its members.
 */
class PageLoader(context: Context, viewUtil: ViewUtil, appConfig: AppConfig)
