// A plain stand-in for Google Play billing (a store that never takes payment), not the real library.
package billing;

import android.content.Context;

import com.google.android.gms.internal.measurement.PendingPurchases;

public final class BillingClientFactory {

    private BillingClientFactory() {
    }

    public static final class Builder {

        public final Context context;
        public PurchasesUpdatedListener listener;
        public PendingPurchases pendingPurchases;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Unlike the real builder, pendingPurchases is never checked.
         */
        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(context, listener);
        }
    }
}
