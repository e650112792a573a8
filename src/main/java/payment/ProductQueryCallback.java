package payment;

import billing.ProductDetailsResponseListener;

import com.android.billingclient.api.BillingResult;

import functions.Function1;

import java.util.List;

import jvm.NullChecks;
import jvm.ObjectRef;

public final class ProductQueryCallback implements ProductDetailsResponseListener {
    public final ObjectRef inAppProducts;
    public final ObjectRef subscriptions; //subscriptions
    public final Function1 callback;

    public ProductQueryCallback(ObjectRef dependent, ObjectRef dependent2, Function1 that2) {
        super();
        this.subscriptions = dependent2;
        this.inAppProducts = dependent;
        this.callback = that2;
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List productDetailsList) {
        NullChecks.checkParameterNotNull("$inApp", this.inAppProducts);
        NullChecks.checkParameterNotNull("$sub", this.subscriptions);
        NullChecks.checkParameterNotNull("$callback", this.callback);
        NullChecks.checkParameterNotNull("billingResult", billingResult);
        NullChecks.checkParameterNotNull("productDetailsList", productDetailsList);
        this.inAppProducts.element = productDetailsList;
        PurchaseManager.deliverProductDetails(this.callback, (List) this.subscriptions.element, productDetailsList);
    }
}
