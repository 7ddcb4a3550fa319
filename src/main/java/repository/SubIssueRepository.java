/*
 * Reads one stored sub-issue from the Room database, keyed by its own id together with the id of
 * the issue that owns it, fetching the database instance through the context on each call.
 */
package repository;

import android.content.Context;

import at.apa.pdfwlclient.data.local.room.MpsRoomDb;
import at.apa.pdfwlclient.data.model.issue.SubIssue;

/**
 * Looks up stored sub-issues.
 */
public class SubIssueRepository {

    private final Context context;

    public SubIssueRepository(Context context) {
        this.context = context;
    }

    public SubIssue getSubIssue(String subIssueId, String owningIssueId) {
        return MpsRoomDb.Companion.getInstance(context).getSubIssueDao().get(subIssueId, owningIssueId);
    }
}
