package billing;

/** Result of a purchase started from the web auth page. */
public interface BillingCallback {

    void onBillingError(String errorMessage);

    /** The purchase went through; the issue may be opened. */
    void onIssueOpened(String issueId);
}
