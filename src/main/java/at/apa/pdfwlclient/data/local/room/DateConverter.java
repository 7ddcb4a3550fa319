/*
 * Two static Room type converters turn a Date column into a nullable Long of milliseconds and
 * back, and null passes through unchanged both ways.
 */
package at.apa.pdfwlclient.data.local.room;

import androidx.room.TypeConverter;

import java.util.Date;

/**
 * Stores dates as milliseconds since the epoch.
 */
public class DateConverter {

    @TypeConverter
    public static Date toDate(Long millis) {
        return millis == null ? null : new Date(millis);
    }

    @TypeConverter
    public static Long toMillis(Date date) {
        return date == null ? null : date.getTime();
    }
}
