/*
 * Immutable Room row pairing an episode guid with a playback position. Because guid is the key,
 * storing a new position for the same episode targets the same row.
 */
package at.apa.pdfwlclient.data.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Playback position of one podcast episode, keyed by the episode's guid.
 */
@Entity(tableName = "podcast_progress")
public class PodcastProgress {

    @PrimaryKey
    @NonNull
    private final String guid;
    private final int progress;

    public PodcastProgress(@NonNull String guid, int progress) {
        this.guid = guid;
        this.progress = progress;
    }

    @NonNull
    public String getGuid() {
        return guid;
    }

    public int getProgress() {
        return progress;
    }
}
