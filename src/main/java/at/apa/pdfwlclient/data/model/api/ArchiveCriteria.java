package at.apa.pdfwlclient.data.model.api;

/**
 * What the archive search looks for: the expression, an optional date range and the id of a
 * previous search to page through.
 */
public class ArchiveCriteria {

    private String searchExpression;
    private String dateFrom;
    private String dateTo;
    private String psSearchId;

    public String getSearchExpression() {
        return searchExpression;
    }

    public void setSearchExpression(String searchExpression) {
        this.searchExpression = searchExpression;
    }

    public String getDateFrom() {
        return dateFrom;
    }

    public void setDateFrom(String dateFrom) {
        this.dateFrom = dateFrom;
    }

    public String getDateTo() {
        return dateTo;
    }

    public void setDateTo(String dateTo) {
        this.dateTo = dateTo;
    }

    public String getPsSearchId() {
        return psSearchId;
    }

    public void setPsSearchId(String psSearchId) {
        this.psSearchId = psSearchId;
    }
}
