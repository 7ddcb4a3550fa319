// Stand-in for the store side of in-app purchases (the app's billing.BillingManager over the
// store's billing library, which no registry serves). The store here has nothing paid: every
// purchase answers unpaid and there are no purchases to restore, unless a test's own call to
// setPurchased records one.
package billing;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BillingManager {

    static final String NOT_PAID = "Der Kauf wurde nicht abgeschlossen.";

    private final List<String> purchases = new ArrayList<>();

    /** apiService is the app's ApiService2 (the store side has no use for it). */
    public BillingManager(Context context, Object apiService) {
    }

    /** For tests only: the store reports productId as bought. */
    public synchronized void setPurchased(String productId) {
        purchases.add(productId);
    }

    /** The products bought (none unless a test set one). */
    public synchronized List<String> getPurchases() {
        return new ArrayList<>(purchases);
    }

    public void purchase(BillingCallback callback, Activity activity, boolean withVoucher, String productId, String issueId) {
        if (getPurchases().contains(productId)) {
            callback.onIssueOpened(issueId);
        } else {
            callback.onBillingError(NOT_PAID);
        }
    }

    public void purchase(BillingCallbacks callback, Activity activity, boolean isSubscription, String productId, String issueId) {
        if (getPurchases().contains(productId)) {
            callback.onPurchaseSuccess(issueId);
        } else {
            callback.onPurchaseFailed(NOT_PAID);
        }
    }

    /** Nothing to restore from a store that sold nothing. */
    public void restorePurchases(Activity activity) {
    }

    /** The store's subscription page: there is none here. */
    public void show(Activity activity) {
    }

    public void release() {
    }
}
