package at.apa.pdfwlclient.util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.config.AppSettings;
import at.apa.pdfwlclient.data.local.LocalDataSource;

/**
 * Dates as the app shows and sends them. A null date gives "".
 */
public class DateFormatter {

    private static final Locale GERMAN = Locale.GERMANY;
    /** The oldest date the archive search offers. */
    private static final String ARCHIVE_START = "2010-01-01";
    /** Back in the foreground after this long, the app runs its start screen again. */
    private static final long SPLASH_AFTER_MILLIS = 30 * 60 * 1000L;

    private final AppSettings appSettings;

    public DateFormatter(Context context, AppSettings appSettings, LocalDataSource localDataSource) {
        this.appSettings = appSettings;
    }

    private static String format(String pattern, Date date) {
        return date == null ? "" : new SimpleDateFormat(pattern, GERMAN).format(date);
    }

    /** 24.12.2024 */
    public String formatDate(Date date) {
        return format("dd.MM.yyyy", date);
    }

    /** A date as formatDate writes it, or null when the text is no such date. */
    public Date parseDate(String text) {
        try {
            return text == null ? null : new SimpleDateFormat("dd.MM.yyyy", GERMAN).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** 24.12.2024 18:30:05 */
    public String formatDateTime(Date date) {
        return format("dd.MM.yyyy HH:mm:ss", date);
    }

    /** A play position or length in seconds as m:ss, or h:mm:ss from one hour on. */
    public String formatTime(long seconds) {
        seconds = Math.max(0, seconds);
        long h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%d:%02d", m, s);
    }

    /** The date format of the backend's requests and answers (2024-12-24). */
    public SimpleDateFormat getApiDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }

    /** A date of the backend's format as the app shows it; text that is no such date stays. */
    public String formatApiDate(String apiDate) {
        if (apiDate == null) return "";
        try {
            return formatDate(getApiDateFormat().parse(apiDate));
        } catch (ParseException e) {
            return apiDate;
        }
    }

    public Date getArchiveStartDate() {
        try {
            return getApiDateFormat().parse(ARCHIVE_START);
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    /** With the weekday: Dienstag, 24.12.2024 */
    public String getMPSDefaultDate(Date date) {
        return format("EEEE, dd.MM.yyyy", date);
    }

    public String getMPSDefaultDateWithoutWeekDay(Date date) {
        return format("dd.MM.yyyy", date);
    }

    /** The issue date put into an article's sharing link: 2024-12-24 */
    public String getArticleReaderShareLinkReplaceDateFormat(Date date) {
        return date == null ? "" : getApiDateFormat().format(date);
    }

    /** 2024-12-24T18:30:05+01:00 */
    public String getDateISO8601(Date date) {
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).format(date);
    }

    /** No date: null, or the start of the epoch (what an unset date is sent as). */
    public boolean isEmptyDate(Date date) {
        return date == null || date.getTime() <= 0;
    }

    /** Whether the start screen was last left longer ago than the splash interval. */
    public boolean shouldShowSplash() {
        return System.currentTimeMillis() - appSettings.getLastStartApp() > SPLASH_AFTER_MILLIS;
    }
}
