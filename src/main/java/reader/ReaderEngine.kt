package reader

import android.content.Context
import app.config.AppConfig
import app.config.AppSettings
import app.tracking.StatisticManager
import repository.ReaderRepository

/**
 * Built by AppModule for the app graph from what it is given; the app calls none of its members.
 */
class ReaderEngine(context: Context,
                   appConfig: AppConfig,
                   readerRepository: ReaderRepository,
                   statisticManager: StatisticManager,
                   appSettings: AppSettings)
