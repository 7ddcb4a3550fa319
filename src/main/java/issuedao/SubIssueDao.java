/*
 * Stores sub-issues with Room and reads them per issue: one by id, or all of the issue in rowid
 * order; an insert replaces any clashing row.
 */
package issuedao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import at.apa.pdfwlclient.data.model.issue.SubIssue;

import java.util.List;

/**
 * Room DAO for sub-issue rows.
 */
@Dao
public interface SubIssueDao {

    /**
     * Room returns the first matching row, or null when none matches.
     */
    @Query("SELECT * FROM sub_issue WHERE id = :subIssueId AND owningIssueId = :owningIssueId")
    SubIssue get(String subIssueId, String owningIssueId);

    @Query("SELECT * FROM sub_issue WHERE owningIssueId = :owningIssueId ORDER BY rowid")
    List<SubIssue> getAllFromIssue(String owningIssueId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<SubIssue> subIssues);
}
