package callbacks;

import android.util.Log;

import billing.AcknowledgePurchaseResponseListener;

import com.android.billingclient.api.BillingResult;

/**
 * Only logs the result; a failed acknowledgement is neither retried nor reported further.
 */
public final class AcknowledgeListener implements AcknowledgePurchaseResponseListener {

    public AcknowledgeListener(int kind) {
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        Log.i("PurchaseManager", "acknowledged: " + billingResult.responseCode + " " + billingResult.debugMessage);
    }
}
