package com.github.weltebex.standby;

import android.content.DialogInterface;
import android.content.Intent;

import com.github.weltebex.base.PreferencesProvider;

// The screen-timeout dialog's choice: index 0 keeps the screen on, 1 lets it turn off. Pro only.
public final class ScreenTimeoutListener implements DialogInterface.OnClickListener {
    public final SettingActivity activity;

    public ScreenTimeoutListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissed first, so the dialog closes on both paths.
        dialog.dismiss();
        if (!PreferencesProvider.getPreferences().getBoolean("PAYMENT_IS_PRO", false)) {
            activity.startActivity(new Intent(activity, PurchaseProActivity.class));
            return;
        }
        // Any index other than 0 stores false.
        PreferencesProvider.getPreferences().edit().putBoolean("KEY_SCREEN_STAY_ON", which == 0).apply();
        // The label uses the same index, so screen_timeout_items must keep this order.
        activity.getBinding().sivScreenTimeout.setDescText(activity.getResources().getStringArray(R.array.screen_timeout_items)[which]);
    }
}
