/*
 * Starts the app from its launcher intent and waits for the backend to make the drawer's
 * subscriptions item visible, then opens the shop from it. The first product's buy button is
 * pressed twice. The first time nothing is recorded as bought, so a snackbar appears and the shop
 * stays open. After "abo_month" is marked as bought on the shop fragment's billing manager, the
 * shop finishes with result 3080.
 */
package at.apa.pdfwlclient.ui.authentification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import at.apa.pdfwlclient.ui.authentification.jalsano.JalsaNoActivity;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.main.ShellTestCase;
import at.apa.pdfwlclient.ui.main.ShellTestSupport;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import com.google.android.material.navigation.NavigationView;

import jalsano.JalsaNoFragment2;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The drawer's subscriptions list the backend's products; the store (stand-in) sells nothing
 * unless the test records a purchase.
 */
public class PurchaseTest extends ShellTestCase {

    @Test
    public void subscriptionIsBoughtOnlyOnceTheStoreReportsIt() throws Exception {
        // The backend enables purchases in the app: the drawer offers the subscriptions.
        MainActivity main = ShellTestSupport.startAtSplashScreen(new Intent(Intent.ACTION_MAIN));
        NavigationView drawer = main.findViewById(R.id.nav_view);
        assertTrue(ShellTestSupport.await(() -> drawer.getMenu().findItem(R.id.nav_showsubscriptions).isVisible()));
        ShellTestSupport.chooseDrawerItem(main, R.id.nav_showsubscriptions);
        Intent intent = ShellTestSupport.nextScreen(main);
        JalsaNoActivity shop = Robolectric.buildActivity(JalsaNoActivity.class, intent).setup().get();
        RecyclerView products = shop.findViewById(R.id.payment_products_list);
        // The product list fills asynchronously, and exactly two products are expected.
        assertTrue(ShellTestSupport.await(() -> products.getAdapter() != null && products.getAdapter().getItemCount() == 2));

        // The first row's button is the one expected to sell "abo_month", the product marked as
        // bought below.
        Button buy = products.getChildAt(0).findViewById(R.id.authview_issue_button);
        assertEquals("Subscribe", buy.getText().toString());
        buy.performClick();

        assertTrue(ShellTestSupport.await(() -> LoginTest.snackbar(shop) != null));
        assertFalse(shop.isFinishing());

        // The shop's fragment is found by the tag "JalsaNoFragment", and its billingManager field
        // is used directly.
        JalsaNoFragment2 fragment = (JalsaNoFragment2) shop.getSupportFragmentManager().findFragmentByTag("JalsaNoFragment");
        fragment.billingManager.setPurchased("abo_month");
        buy.performClick();

        // This is checked right after the second click, with no waiting.
        assertTrue(shop.isFinishing());
        assertEquals(3080, shadowOf(shop).getResultCode());
    }
}
