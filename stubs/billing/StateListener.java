// A plain stand-in for Google Play billing (a store that never takes payment), not the real library.
package billing;

import com.android.billingclient.api.BillingResult;

public interface StateListener {

    void onBillingServiceDisconnected();

    void onBillingSetupFinished(BillingResult billingResult);
}
