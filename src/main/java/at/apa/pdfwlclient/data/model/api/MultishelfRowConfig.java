/*
 * Room entity for one multi-shelf row, keyed by the backend's int id. key, categoryId and pageSize
 * are stored columns, while the issues loaded for the row are kept in memory only.
 */
package at.apa.pdfwlclient.data.model.api;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * One row of the multi-shelf as the backend configures it. shelfIssuesResponse holds the issues
 * last loaded for the row and is not stored.
 */
@Entity(tableName = "multishelf_row_config")
public class MultishelfRowConfig {

    /**
     * The primary key is taken as given, so two configs with the same id map to one row.
     */
    @PrimaryKey
    private int id;
    private String key;
    private String categoryId;
    private int pageSize;
    @Ignore
    private ShelfIssuesResponse shelfIssuesResponse;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public ShelfIssuesResponse getShelfIssuesResponse() {
        return shelfIssuesResponse;
    }

    public void setShelfIssuesResponse(ShelfIssuesResponse shelfIssuesResponse) {
        this.shelfIssuesResponse = shelfIssuesResponse;
    }
}
