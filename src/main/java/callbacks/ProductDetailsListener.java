package callbacks;

import billing.ProductDetails;
import billing.ProductDetailsResponseListener;

import com.android.billingclient.api.BillingResult;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

import payment.PurchaseManager;

// The subscriptions' answer; payment.ProductQueryCallback is its in-app twin
public final class ProductDetailsListener implements ProductDetailsResponseListener {
    public final ObjectRef subscriptions;
    public final ObjectRef inAppProducts;
    public final Function1 callback;

    public ProductDetailsListener(ObjectRef subscriptions, ObjectRef inAppProducts, Function1 callback) {
        this.subscriptions = subscriptions;
        this.inAppProducts = inAppProducts;
        this.callback = callback;
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
        // A null argument throws here, before anything reaches the shared holders.
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        Intrinsics.checkNotNullParameter(productDetailsList, "productDetailsList");
        // Kept in the shared holder so the in-app side can read it too. The in-app list may still
        // be null here if its answer has not come.
        this.subscriptions.element = productDetailsList;
        PurchaseManager.deliverProductDetails(this.callback, productDetailsList, (List) this.inAppProducts.element);
    }
}
