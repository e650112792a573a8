package payment;

import billing.StateListener;

import com.android.billingclient.api.BillingResult;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

public final class ConnectionCallback implements StateListener {
    public final Function2<Boolean, String, Unit> callback;

    public ConnectionCallback(Function2<Boolean, String, Unit> that) {
        super();
        this.callback = that;
    }

    @Override
    public void onBillingServiceDisconnected() {
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        boolean success = billingResult.responseCode == 0;
        String that = billingResult.debugMessage;
        this.callback.invoke(Boolean.valueOf(success), that);
    }
}
