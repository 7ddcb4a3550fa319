/*
 * Holds the factory method that turns seven collaborators into a new Reader; ReaderFactory calls
 * it through its static provide.
 */
package app.di2;

import android.content.Context;

import app.dradavo.ApiService2;
import app.reader.Reader;
import app.tracking.StatisticManager;
import at.apa.pdfwlclient.data.local.LoginHelper;
import at.apa.pdfwlclient.util.DateFormatter;
import at.apa.pdfwlclient.util.UrlHelper;
import crashlyticsTracking.ReaderConfig;

public class ReaderModule {
  /**
   * This method is package-private, so only code in app.di2 can call or override it; each call
   * builds a fresh Reader.
   */
  Reader createReader(Context context, ApiService2 apiService2, LoginHelper loginHelper,
      StatisticManager statisticManager, DateFormatter dateFormatter, UrlHelper urlHelper,
      ReaderConfig readerConfig) {
    return new Reader(context, apiService2, loginHelper, statisticManager, dateFormatter, urlHelper, readerConfig);
  }
}
