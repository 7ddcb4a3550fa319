/*
 * Each lookup gets the Room database instance for the stored context and asks its section DAO for
 * the section that matches both the section id and the owning issue id.
 */
package repository;

import android.content.Context;

import at.apa.pdfwlclient.data.local.room.MpsRoomDb;
import at.apa.pdfwlclient.data.model.issue.Section;

/**
 * Looks up stored sections.
 */
public class SectionRepository {

    private final Context context;

    public SectionRepository(Context context) {
        this.context = context;
    }

    public Section getSection(String sectionId, String owningIssueId) {
        return MpsRoomDb.Companion.getInstance(context).getSectionDao().get(sectionId, owningIssueId);
    }
}
