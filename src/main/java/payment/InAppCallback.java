package payment;

import billing.PurchasesResponseListener;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class InAppCallback implements PurchasesResponseListener {
    public final ObjectRef inAppProducts;
    public final ObjectRef subscriptions;

    public InAppCallback(ObjectRef inAppProducts, ObjectRef subscriptions) {
        this.inAppProducts = inAppProducts;
        this.subscriptions = subscriptions;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
        // The result code is not looked at, so any delivered list replaces the stored one.
        Intrinsics.checkNotNullParameter(purchases, "purchases");
        // Stored so that SubscriptionsCallback, if it answers later, saves with this list too.
        this.inAppProducts.element = purchases;
        // subscriptions.element may still be null when this answer comes first.
        PurchaseManager.savePurchasedSkus((List) this.subscriptions.element, purchases);
    }
}
