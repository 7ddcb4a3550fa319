package billing;

/** Result of a purchase started from the products page. */
public interface BillingCallbacks {

    void onPurchaseSuccess(String issueId);

    void onPurchaseFailed(String errorMessage);
}
