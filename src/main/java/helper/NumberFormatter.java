package helper;

public final class NumberFormatter {

    private NumberFormatter() {
    }

    /** The number as text, "" for null. */
    public static String format(Integer number) {
        return number == null ? "" : number.toString();
    }
}
