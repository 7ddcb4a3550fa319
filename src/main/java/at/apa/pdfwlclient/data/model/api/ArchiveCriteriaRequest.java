/*
 * Mutable holder for the archive search body. The criteria stay null and page and size stay 0
 * until their setters run, and nothing here checks them.
 */
package at.apa.pdfwlclient.data.model.api;

/**
 * Body of the archive search: the criteria and the page wanted.
 */
public class ArchiveCriteriaRequest {

    private ArchiveCriteria archiveCriteria;
    private int page;
    /**
     * Hits per page, 0 until setSize is called.
     */
    private int size;

    public ArchiveCriteria getArchiveCriteria() {
        return archiveCriteria;
    }

    public void setArchiveCriteria(ArchiveCriteria archiveCriteria) {
        this.archiveCriteria = archiveCriteria;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
