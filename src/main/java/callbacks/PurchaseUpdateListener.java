package callbacks;

import billing.PurchasesUpdatedListener;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import payment.PurchaseManager;

public final class PurchaseUpdateListener implements PurchasesUpdatedListener {
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Only purchases may be null, which the check below covers; a null billingResult throws
        // here.
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        // Only a successful flow carries purchases; a canceled or failed one changes nothing
        if (billingResult.responseCode == 0 && purchases != null) {
            PurchaseManager.handlePurchases(purchases);
        }
    }
}
