package com.github.weltebex.standby;

import android.app.Activity;
import android.widget.CompoundButton;

import com.github.weltebex.base.PreferencesProvider;

public final class NotificationSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public NotificationSwitchListener(Activity activity) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stores the user's choice only; the system's notification setting is read separately.
        PreferencesProvider.getPreferences().edit().putBoolean("KEY_NOTIFICATION_SHOW", isChecked).apply();
    }
}
