/*
 * Mutable body that asks for one page of a shelf row. page and size start at 0 and criteria at
 * null until set, and nothing here checks their values.
 */
package at.apa.pdfwlclient.data.model.api;

/**
 * Body of the shelf-issues request: the page wanted and the row's criteria.
 */
public class ShelfIssuesRequest {

    private int page;
    private int size;
    private ShelfIssuesRequestCriteria criteria;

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

    public ShelfIssuesRequestCriteria getCriteria() {
        return criteria;
    }

    public void setCriteria(ShelfIssuesRequestCriteria criteria) {
        this.criteria = criteria;
    }
}
