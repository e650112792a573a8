// A plain stand-in for Google Play billing (a store that never takes payment), not the real library.
package billing;

import java.util.ArrayList;
import java.util.List;

public final class BillingFlowParams {

    public boolean hasPackageName;
    public String accountId;
    public String profileId;
    public SubscriptionUpdateParams subscriptionUpdateParams;
    public List<Object> skuDetailsList = new ArrayList<>();
    public boolean vrPurchaseFlow;
    public List<ProductDetailsParams> productDetailsParamsList;

    public static final class ProductDetailsParams {

        public final ProductDetails productDetails;
        public final String offerToken;

        /**
         * Unchecked here; the real builder requires productDetails and a subscription's
         * offerToken.
         */
        public ProductDetailsParams(Builder builder) {
            this.productDetails = builder.productDetails;
            this.offerToken = builder.offerToken;
        }

        public static final class Builder {

            public ProductDetails productDetails;
            public String offerToken;
        }
    }

    public static final class SubscriptionUpdateParams {

        public String oldPurchaseToken;
        public int replacementMode;
        public String externalTransactionId;
    }
}
