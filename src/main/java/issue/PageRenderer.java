package issue;

import helper.PdfHelper;

/**
 * Reports how far the download of an issue's pages and articles has come, on the progress bus.
 */
public class PageRenderer {

    private final PdfHelper pdfHelper;

    public PageRenderer(PdfHelper pdfHelper) {
        this.pdfHelper = pdfHelper;
    }

    public void publishProgress(String issueId, int loaded, int total) {
        pdfHelper.post(issueId, total == 0 ? 100f : loaded * 100f / total);
    }
}
