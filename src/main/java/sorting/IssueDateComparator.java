package sorting;

import at.apa.pdfwlclient.util.DateFormatter;

import java.util.Comparator;
import java.util.Date;

/**
 * Orders issue dates written by the DateFormatter, newest first. Dates that do not parse sort
 * after those that do, and among themselves by their text.
 */
class IssueDateComparator implements Comparator<String> {

    private final DateFormatter dateFormatter;

    IssueDateComparator(DateFormatter dateFormatter) {
        this.dateFormatter = dateFormatter;
    }

    @Override
    public int compare(String first, String second) {
        Date firstDate = parse(first);
        Date secondDate = parse(second);
        if (firstDate != null && secondDate != null) {
            return secondDate.compareTo(firstDate);
        } else if (firstDate != null) {
            return -1;
        } else if (secondDate != null) {
            return 1;
        }
        return String.valueOf(second).compareTo(String.valueOf(first));
    }

    private Date parse(String date) {
        return dateFormatter.parseDate(date);
    }
}
