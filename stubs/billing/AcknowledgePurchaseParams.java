// A plain stand-in for Google Play billing (a store that never takes payment), not the real library.
package billing;

public final class AcknowledgePurchaseParams {

    /**
     * Unlike the real builder, nothing requires the token to be set.
     */
    public String purchaseToken;
}
