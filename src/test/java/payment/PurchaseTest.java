package payment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import billing.ProductDetails;
import callbacks.PurchaseUpdateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.github.weltebex.standby.PurchaseProActivity;
import com.github.weltebex.standby.R;
import java.util.*;
import kotlin.Unit;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import com.github.weltebex.base.BaseActivity;
import com.github.weltebex.base.PreferencesProvider;

/**
 * Runs the buy screen and PurchaseManager against the stub BillingClient: rows and prices come
 * from billing/catalogue.json, and every store flow ends canceled, so purchases are fed to
 * PurchaseUpdateListener by hand.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    @Before
    public void isolate() {
        // PurchaseManager's store and the open-screen list are static and outlive a test's Application
        BaseActivity.openActivities.clear();
        PurchaseManager.billingClient.acknowledgedTokens.clear();
    }

    @Test
    public void buyScreenListsTheStoreProductsInPeriodOrderWithTheFirstSelected() {
        // setup() runs the main looper (in visible()), so the spinner is seen right after create()
        ActivityController<PurchaseProActivity> screen = Robolectric.buildActivity(PurchaseProActivity.class).create();
        assertEquals(View.VISIBLE, screen.get().progressBar.getVisibility());
        PurchaseProActivity a = idle(screen.start().postCreate(null).resume().visible().topActivityResumed(true).get());
        assertEquals(View.GONE, a.progressBar.getVisibility());
        assertEquals(View.GONE, a.errorView.getVisibility());
        assertEquals(3, a.recyclerView.getAdapter().getItemCount());
        // Texts and prices come from billing/catalogue.json; only the first row starts selected.
        assertRow(a, 0, "Monthly", "$1.99 / month", true);
        assertRow(a, 1, "Yearly", "$9.99 / year", false);
        assertRow(a, 2, "Lifetime", "$19.99", false);
    }

    @Test
    public void buyScreenShowsTheErrorWhenTheStoreHasNoProducts() {
        // The array is shared by the static client, so it is emptied in place and refilled in
        // order in finally for later tests.
        JSONArray catalogue = PurchaseManager.billingClient.catalogue;
        List<Object> saved = new ArrayList<>();
        while (catalogue.length() > 0) saved.add(catalogue.remove(0));
        try {
            PurchaseProActivity a = loaded();
            assertEquals(View.GONE, a.progressBar.getVisibility());
            assertEquals(View.VISIBLE, a.errorView.getVisibility());
            assertEquals(0, a.recyclerView.getAdapter().getItemCount());
        } finally {
            for (Object entry : saved) catalogue.put(entry);
        }
    }

    @Test
    public void tappingARowSelectsItAloneAndSetsTheFooter() {
        PurchaseProActivity a = loaded();
        // The lifetime row offers a plain purchase with no hint; each subscription row offers a
        // free trial with its own period hint.
        tapAndExpect(a, 2, R.string.purchase, "");
        tapAndExpect(a, 1, R.string.try_it_free, a.getString(R.string.desc_yearly_sub_hint));
        tapAndExpect(a, 0, R.string.try_it_free, a.getString(R.string.desc_month_sub_hint));
    }

    @Test
    public void confirmLaunchesTheStoreFlowForTheSelectedItemAndACanceledFlowChangesNothing() {
        PurchaseProActivity a = loaded();
        tap(a, 1);
        a.confirmButton.performClick();
        idle(a);
        // The store logs one line per product sent to a flow, so one line means only the selected
        // yearly offer went.
        List<ShadowLog.LogItem> flows = ShadowLog.getLogsForTag("BillingClient");
        assertEquals(1, flows.size());
        assertEquals("launchBillingFlow: example_sub offerToken=example_sub-yearly", flows.get(0).msg);
        // The store cancels every flow, so the screen stays open and nothing is granted.
        assertFalse(a.isFinishing());
        assertFalse(isPro());
    }

    @Test
    public void aCompletedPurchaseIsAcknowledgedMakesProThanksOnceAndClosesTheBuyScreen() throws Exception {
        PurchaseProActivity a = loaded();
        PurchaseUpdateListener listener = new PurchaseUpdateListener();
        listener.onPurchasesUpdated(new BillingResult(0, ""), new ArrayList<>());
        assertFalse(isPro());
        List<Purchase> bought = List.of(purchase(1, "tok-1", false, "example_sub"));
        listener.onPurchasesUpdated(new BillingResult(0, ""), bought);
        idle(a);
        // Only the new purchase's token is acknowledged; the same purchase delivered again shows
        // no second thanks toast.
        assertEquals(Set.of("tok-1"), PurchaseManager.billingClient.acknowledgedTokens);
        assertTrue(isPro());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(a.getString(R.string.pay_success_hint), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        listener.onPurchasesUpdated(new BillingResult(0, ""), bought);
        idle(a);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void theLicenceCheckAtLaunchKeepsAnUnsignedBuildFromPro() {
        PreferencesProvider.getPreferences().edit().putBoolean("PAYMENT_IS_PRO", true).apply();
        // The test build fails the licence check, so the stored pro flag is cleared once the
        // posted work runs.
        PurchaseManager.verifySignatureAndQueryPurchases();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(isPro());
    }

    @Test
    public void deliverProductDetailsPicksOffersPricesAndPeriodsAndPostsThemSorted() throws Exception {
        // Base plan monthly has both m-base and m-intro and only m-intro is kept; its price and
        // period come from its last phase, $1.49 per P1M, not the free P1Y first phase.
        ProductDetails sub = product("{productId:'sub', type:'subs', name:'Sub', subscriptionOfferDetails:["
                + offer("monthly", null, "m-base", phase("P1M", "$1.99", 1))
                + "," + offer("alt", null, "alt-base", phase("P1M", "$2.49", 1))
                + "," + offer("monthly", "intro", "m-intro",
                        phase("P1Y", "Free", 2) + "," + phase("P1M", "$0.99", 0) + "," + phase("P1M", "$1.49", 0))
                + "," + offer("half", null, "h-base", phase("P6M", "$4.99", 1))
                + "," + offer("weekly", null, "w-base", phase("P1W", "$0.49", 1)) + "]}");
        ProductDetails yearly = product("{productId:'sub2', type:'subs', subscriptionOfferDetails:["
                + offer("yearly", null, "y-base", phase("P1Y", "$9.99", 1)) + "]}");
        ProductDetails life = product("{productId:'life', type:'inapp',"
                + " oneTimePurchaseOfferDetails:{formattedPrice:'$19.99', offerToken:'l'}}");
        List<List<PurchaseManager.PurchaseItem>> delivered = new ArrayList<>();
        PurchaseManager.deliverProductDetails(items -> {
            delivered.add((List<PurchaseManager.PurchaseItem>) items);
            return Unit.INSTANCE;
        }, List.of(yearly, sub), List.of(life));
        assertTrue("delivered through the handler, not at once", delivered.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, delivered.size());
        // Period codes here: P1W 2, P1M 3, P6M 5, P1Y 6, one-time 7. Items come ordered by code
        // across both product lists, and the one-time item has no offer token though its entry
        // gives one.
        assertEquals(List.of("2 w-base $0.49", "3 m-intro $1.49", "3 alt-base $2.49",
                "5 h-base $4.99", "6 y-base $9.99", "7 null $19.99"),
                delivered.get(0).stream().map(i -> i.periodCode + " " + i.offerToken + " " + i.price).toList());
    }

    @Test
    public void handlePurchasesGrantsProOnlyForPurchasedAcknowledgesOnlyOnceAndTakesProAway() throws Exception {
        // Only purchases in state 1 grant pro; states 2 and 0 do not, and an empty list takes pro
        // away.
        PurchaseManager.handlePurchases(List.of(purchase(2, "pending", false, "example_sub")));
        assertFalse(isPro());
        PurchaseManager.handlePurchases(List.of(
                purchase(2, "pending", false, "example_sub"), purchase(1, "old", true, "inapp_pro")));
        assertTrue(isPro());
        assertTrue(PurchaseManager.billingClient.acknowledgedTokens.isEmpty());
        PurchaseManager.handlePurchases(List.of(purchase(0, "gone", false, "inapp_pro")));
        assertFalse(isPro());
        PreferencesProvider.getPreferences().edit().putBoolean("PAYMENT_IS_PRO", true).apply();
        PurchaseManager.handlePurchases(List.of());
        assertFalse(isPro());
    }

    @Test
    public void savePurchasedSkusKeepsTheLastProductOfTheLastPurchasedSubscription() throws Exception {
        List<Purchase> inApp = List.of(purchase(1, "i", true, "inapp_pro"));
        PreferencesProvider.getPreferences().edit().putString("PAYMENT_SUB_SKU", "kept").apply();
        // A null list on either side changes neither key.
        PurchaseManager.savePurchasedSkus(null, inApp);
        PurchaseManager.savePurchasedSkus(inApp, null);
        assertEquals("kept", subSku());
        assertFalse(isPro());
        // The sub SKU is the last product id of the last state 1 subscription: s2 gives c; s3, in
        // state 0, is skipped.
        PurchaseManager.savePurchasedSkus(List.of(purchase(1, "s1", true, "a"),
                purchase(1, "s2", true, "b", "c"), purchase(0, "s3", true, "z")), inApp);
        assertEquals("c", subSku());
        assertTrue(isPro());
        PurchaseManager.savePurchasedSkus(new ArrayList<>(), inApp);
        assertEquals("", subSku());
    }

    private static PurchaseProActivity loaded() {
        return idle(Robolectric.buildActivity(PurchaseProActivity.class).setup().get());
    }

    // Runs the main looper, then lays the list out (idle() alone runs no frame) so its rows are bound
    private static PurchaseProActivity idle(PurchaseProActivity a) {
        shadowOf(Looper.getMainLooper()).idle();
        int exactly = View.MeasureSpec.EXACTLY;
        a.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, exactly), View.MeasureSpec.makeMeasureSpec(1920, exactly));
        a.recyclerView.layout(0, 0, 1080, 1920);
        return a;
    }

    private static View row(PurchaseProActivity a, int position) {
        // findViewHolderForAdapterPosition gives null for a row not yet laid out, so call idle(a)
        // after every change first.
        return a.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.vRoot);
    }

    private static void tap(PurchaseProActivity a, int position) { row(a, position).performClick(); idle(a); }

    // Taps a row; it alone is selected and the footer shows the given confirm label and hint
    private static void tapAndExpect(PurchaseProActivity a, int position, int confirm, String hint) {
        tap(a, position);
        for (int i = 0; i < a.recyclerView.getAdapter().getItemCount(); i++) {
            assertEquals("row " + i, i == position, row(a, i).isSelected());
        }
        assertEquals(a.getString(confirm), a.confirmButton.getText().toString());
        assertEquals(hint, a.subHint.getText().toString());
    }

    private static void assertRow(PurchaseProActivity a, int position, String title, String desc, boolean selected) {
        View row = row(a, position);
        assertEquals(title, ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(desc, ((TextView) row.findViewById(R.id.tvDesc)).getText().toString());
        assertEquals(selected, row.isSelected());
    }

    private static boolean isPro() { return PreferencesProvider.getPreferences().getBoolean("PAYMENT_IS_PRO", false); }
    private static String subSku() { return PreferencesProvider.getPreferences().getString("PAYMENT_SUB_SKU", null); }

    // Lenient JSON (single quotes) normalised for the store's ProductDetails
    private static ProductDetails product(String json) throws Exception {
        return new ProductDetails(new JSONObject(json).toString());
    }

    private static String offer(String basePlan, String offerId, String token, String phases) {
        // offerId is left out when null, which the stub reads as a base plan with no offer id.
        return "{basePlanId:'" + basePlan + "', " + (offerId == null ? "" : "offerId:'" + offerId + "', ")
                + "offerToken:'" + token + "', pricingPhases:[" + phases + "]}";
    }

    private static String phase(String period, String price, int recurrenceMode) {
        return "{billingPeriod:'" + period + "', formattedPrice:'" + price + "', recurrenceMode:" + recurrenceMode + "}";
    }

    private static Purchase purchase(int state, String token, boolean acknowledged, String... ids) throws Exception {
        JSONObject json = new JSONObject().put("purchaseState", state).put("purchaseToken", token)
                .put("acknowledged", acknowledged).put("productIds", new JSONArray(List.of(ids)));
        return new Purchase(json.toString(), "");
    }
}
