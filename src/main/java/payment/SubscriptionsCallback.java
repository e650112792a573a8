package payment;

import billing.PurchasesResponseListener;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

// The subscriptions' purchases; InAppCallback is its in-app twin
public final class SubscriptionsCallback implements PurchasesResponseListener {
    public final ObjectRef subscriptions;
    public final ObjectRef inAppProducts;

    public SubscriptionsCallback(ObjectRef subscriptions, int kind, ObjectRef inAppProducts) {
        this.subscriptions = subscriptions;
        this.inAppProducts = inAppProducts;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
        // The result code is ignored, as in InAppCallback.
        Intrinsics.checkNotNullParameter(purchases, "purchases");
        // Stored so that InAppCallback, if it answers later, saves with this list too.
        this.subscriptions.element = purchases;
        // inAppProducts.element may still be null when this answer comes first.
        PurchaseManager.savePurchasedSkus(purchases, (List) this.inAppProducts.element);
    }
}
