/*
 * Room reads each content_group row into group and fills the two relations by matching columns:
 * every loadable_item whose groupId equals the group's id, and the issue whose id equals the
 * group's issueId.
 */
package content;

import androidx.room.Embedded;
import androidx.room.Ignore;
import androidx.room.Relation;

import at.apa.pdfwlclient.data.model.issue.Issue;

import java.util.List;

/**
 * A download unit: its group row, its loadable items and the issue they belong to.
 */
public class ContentGroup {

    @Embedded
    public ContentGroupEntity group;

    @Relation(parentColumn = "id", entityColumn = "groupId")
    public List<LoadableItem> loadableItems;

    @Relation(parentColumn = "issueId", entityColumn = "id")
    public Issue issue;

    public ContentGroup() {
    }

    @Ignore
    public ContentGroup(ContentGroupEntity group, List<LoadableItem> loadableItems, Issue issue) {
        this.group = group;
        this.loadableItems = loadableItems;
        this.issue = issue;
    }

    public ContentGroupEntity getGroup() {
        return group;
    }

    public List<LoadableItem> getLoadableItems() {
        return loadableItems;
    }

    public Issue getIssue() {
        return issue;
    }

    @Override
    public String toString() {
        // Tolerates missing parts: a null group prints id=null and null items print items=0; a
        // group g1 with three items prints ContentGroup{id=g1, items=3}.
        return "ContentGroup{id=" + (group == null ? null : group.getId()) + ", items=" + (loadableItems == null ? 0 : loadableItems.size()) + "}";
    }
}
