package helpers;

import android.net.Uri;

import java.util.List;

import at.apa.pdfwlclient.data.model.DeepLink;

/**
 * Reads an app link: the action is the last path segment, or the host when there is no path
 * (scheme://openIssue?issueId=1 and https://host/app/openIssue?issueId=1 are the same link).
 * Parameters: issueId, pageId, newsItemId, mutation, date, pagePosition, voucherToken.
 */
public final class DeepLinkParser {

    private DeepLinkParser() {
    }

    /** null when the link names no action. */
    public static DeepLink parse(Uri uri) {
        if (uri == null) return null;
        List<String> segments = uri.getPathSegments();
        String action = segments.isEmpty() ? uri.getHost() : segments.get(segments.size() - 1);
        if (action == null || action.isEmpty()) return null;
        return new DeepLink(action,
                query(uri, "issueId"),
                query(uri, "pageId"),
                query(uri, "newsItemId"),
                query(uri, "mutation"),
                query(uri, "date"),
                number(query(uri, "pagePosition")),
                query(uri, "voucherToken"));
    }

    private static String query(Uri uri, String name) {
        return uri.isHierarchical() ? uri.getQueryParameter(name) : null;
    }

    /** -1 (no page asked) when the link names none. */
    private static Integer number(String s) {
        try {
            return s == null ? -1 : Integer.valueOf(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
