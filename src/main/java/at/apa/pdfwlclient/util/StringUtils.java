package at.apa.pdfwlclient.util;

import java.text.Normalizer;

/**
 * Null-safe string tests and small conversions.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** True for null and for "". */
    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /** null becomes "". */
    public static String nullSafe(String s) {
        return s == null ? "" : s;
    }

    /**
     * Decomposes accented letters and drops the accents ("Café" becomes "Cafe"). Letters without
     * a decomposition, such as "ß", stay as they are. null stays null.
     */
    public static String normalize(String s) {
        if (s == null) return null;
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }

    /** Cuts s to at most maxLength characters. */
    public static String limit(String s, int maxLength) {
        if (s == null || s.length() <= maxLength) return s;
        return s.substring(0, maxLength);
    }

    public static boolean isNullOrEmpty(String s) {
        return isEmpty(s);
    }

    public static boolean hasText(String s) {
        return isNotEmpty(s);
    }
}
