// A plain stand-in for Google Play billing (a store that never takes payment), not the real library.
package com.android.billingclient.api;

public final class BillingResult {

    // 0 = OK, 1 = user canceled
    public final int responseCode;
    public final String debugMessage;

    public BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }
}
