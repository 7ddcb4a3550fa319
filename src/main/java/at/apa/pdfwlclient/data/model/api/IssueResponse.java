package at.apa.pdfwlclient.data.model.api;

import org.parceler.Parcel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * An issue as the backend lists it (shelves, search, issue details), with its sub-issues. readable
 * and alreadyPurchased are set by the app after an access check as well.
 */
@Parcel
public class IssueResponse {

    String issueId;
    String issueName;
    Date issueDate;
    boolean readable;
    boolean alreadyPurchased;
    long zipBytes;
    String firstPageThumbUrl;
    Mutation mutation;
    List<IssueResponse> subIssues = new ArrayList<>();

    public String getIssueId() {
        return issueId;
    }

    public String getIssueName() {
        return issueName;
    }

    public Date getIssueDate() {
        return issueDate;
    }

    public boolean isReadable() {
        return readable;
    }

    public void setReadable(boolean readable) {
        this.readable = readable;
    }

    public boolean isAlreadyPurchased() {
        return alreadyPurchased;
    }

    public void setAlreadyPurchased(boolean alreadyPurchased) {
        this.alreadyPurchased = alreadyPurchased;
    }

    public long getZipBytes() {
        return zipBytes;
    }

    public String getFirstPageThumbUrl() {
        return firstPageThumbUrl;
    }

    public Mutation getMutation() {
        return mutation;
    }

    public List<IssueResponse> getSubIssues() {
        return subIssues;
    }

    /**
     * The edition an issue belongs to.
     */
    @Parcel
    public static class Mutation {

        String name;
        String shortcut;

        public String getName() {
            return name;
        }

        public String getShortcut() {
            return shortcut;
        }
    }
}
