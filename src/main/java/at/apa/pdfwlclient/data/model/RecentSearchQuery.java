package at.apa.pdfwlclient.data.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A search term the user entered; the term itself is the key.
 */
@Entity(tableName = "recent_search_query")
public class RecentSearchQuery {

    @PrimaryKey
    @NonNull
    private final String query;

    public RecentSearchQuery(@NonNull String query) {
        this.query = query;
    }

    @NonNull
    public String getQuery() {
        return query;
    }

    @Override
    public String toString() {
        return "RecentSearchQuery{query=" + query + "}";
    }
}
