/*
 * Stores pages with Room and reads back those of one sub-issue within one issue, in rowid
 * (insertion) order; an insert replaces any row it clashes with.
 */
package issuedao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import at.apa.pdfwlclient.data.model.issue.Page;

import java.util.List;

/**
 * Room DAO for page rows, in page order.
 */
@Dao
public interface PageDao {

    @Query("SELECT * FROM page WHERE owningIssueId = :owningIssueId AND subIssueId = :subIssueId ORDER BY rowid")
    List<Page> getAllFromSubIssue(String owningIssueId, String subIssueId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Page> pages);
}
