// A plain stand-in for Google Play billing (a store that never takes payment), not the real library.
package billing;

import java.util.function.Consumer;

// Checks one BillingFlowParams.ProductDetailsParams: its productDetails must be set
public final class ProductParamsValidator implements Consumer<Object> {

    @Override
    public void accept(Object params) {
        if (((BillingFlowParams.ProductDetailsParams) params).productDetails == null) {
            throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
        }
    }
}
