/*
 * Room reads and writes the add_on table: the rows of one news item within one issue, in stored
 * order, and bulk inserts that replace rows with a clashing key.
 */
package issuedao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import at.apa.pdfwlclient.data.model.issue.AddOn;

import java.util.List;

/**
 * Room DAO for the add-ons of news items.
 */
@Dao
public interface AddOnDao {

    @Query("SELECT * FROM add_on WHERE owningIssueId = :owningIssueId AND newsItemId = :newsItemId ORDER BY rowid")
    List<AddOn> getAllFromNewsItem(String owningIssueId, String newsItemId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<AddOn> addOns);
}
