package com.github.weltebex.standby;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import payment.PurchaseManager;

import com.github.weltebex.base.PreferencesProvider;

// The start: joins the app to its context and main thread, then checks the purchases
public final class StandbyApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Context and handler are set before anything else can use PreferencesProvider.
        PreferencesProvider.context = this;
        PreferencesProvider.handler = new Handler(Looper.getMainLooper());
        PurchaseManager.verifySignatureAndQueryPurchases();
    }
}
