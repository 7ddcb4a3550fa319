package at.apa.pdfwlclient.data.model.api;

import androidx.room.Embedded;
import androidx.room.Relation;

import java.util.List;

/**
 * A region group with the regions that belong to it.
 */
public class RegionGroupWithRegions {

    @Embedded
    public RegionGroup regionGroup;

    @Relation(parentColumn = "id", entityColumn = "groupId")
    public List<Region> regions;
}
