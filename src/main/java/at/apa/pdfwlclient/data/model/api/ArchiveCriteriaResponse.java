package at.apa.pdfwlclient.data.model.api;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of archive search hits, the paging state and the id to ask for the next page with.
 */
public class ArchiveCriteriaResponse {

    private ArchivePage archivePage;
    private String psSearchId;
    private List<ArchiveArticle> archiveArticleList = new ArrayList<>();

    public ArchivePage getArchivePage() {
        return archivePage;
    }

    public String getPsSearchId() {
        return psSearchId;
    }

    public List<ArchiveArticle> getArchiveArticleList() {
        return archiveArticleList;
    }

    /**
     * Paging state: number of hits in all, whether more pages follow and this page's number.
     */
    public static class ArchivePage {

        private int totalElements;
        private boolean hasNext;
        private int number;

        public int getTotalElements() {
            return totalElements;
        }

        public boolean isHasNext() {
            return hasNext;
        }

        public int getNumber() {
            return number;
        }
    }
}
