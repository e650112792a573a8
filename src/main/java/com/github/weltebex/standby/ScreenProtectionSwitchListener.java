package com.github.weltebex.standby;

import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;

import com.github.weltebex.base.PreferencesProvider;

// Screen protection is pro only: for other users the switch goes back off and the buy screen opens
public final class ScreenProtectionSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final Activity activity;

    public ScreenProtectionSwitchListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only turning the switch on is gated; turning it off is always stored.
        if (isChecked && !PreferencesProvider.getPreferences().getBoolean("PAYMENT_IS_PRO", false)) {
            // This fires the listener again with false, which stores KEY_SCREEN_PROTECTED as false
            // before the buy screen opens.
            buttonView.setChecked(false);
            activity.startActivity(new Intent(activity, PurchaseProActivity.class));
            return;
        }
        PreferencesProvider.getPreferences().edit().putBoolean("KEY_SCREEN_PROTECTED", isChecked).apply();
    }
}
