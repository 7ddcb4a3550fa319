package at.apa.pdfwlclient.data.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Cache entry of a downloaded file: its URL, the server's Last-Modified time and the local save
 * time, both in milliseconds.
 */
@Entity(tableName = "cache_object")
public class CacheObject {

    @PrimaryKey
    @NonNull
    private final String url;
    private final long lastModified;
    private final long savedAt;

    public CacheObject(@NonNull String url, long lastModified, long savedAt) {
        this.url = url;
        this.lastModified = lastModified;
        this.savedAt = savedAt;
    }

    @NonNull
    public String getUrl() {
        return url;
    }

    public long getLastModified() {
        return lastModified;
    }

    public long getSavedAt() {
        return savedAt;
    }

    @Override
    public String toString() {
        return "CacheObject{url=" + url + ", lastModified=" + lastModified + ", savedAt=" + savedAt + "}";
    }
}
