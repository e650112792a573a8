package payment;

import billing.ProductDetailsResponseListener;

import com.android.billingclient.api.BillingResult;

import kotlin.jvm.functions.Function1;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class ProductQueryCallback implements ProductDetailsResponseListener {
    public final ObjectRef inAppProducts;
    public final ObjectRef subscriptions;
    public final Function1 callback;

    public ProductQueryCallback(ObjectRef inAppProducts, ObjectRef subscriptions, Function1 callback) {
        super();
        this.subscriptions = subscriptions;
        this.inAppProducts = inAppProducts;
        this.callback = callback;
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List productDetailsList) {
        Intrinsics.checkNotNullParameter(this.inAppProducts, "$inApp");
        Intrinsics.checkNotNullParameter(this.subscriptions, "$sub");
        Intrinsics.checkNotNullParameter(this.callback, "$callback");
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        Intrinsics.checkNotNullParameter(productDetailsList, "productDetailsList");
        this.inAppProducts.element = productDetailsList;
        PurchaseManager.deliverProductDetails(this.callback, (List) this.subscriptions.element, productDetailsList);
    }
}
