package com.github.weltebex.standby;

import android.app.Activity;
import android.widget.CompoundButton;

import com.github.weltebex.base.PreferencesProvider;

public final class LockScreenSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public LockScreenSwitchListener(Activity activity, int kind) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // apply writes in the background, but the new value is readable from memory at once.
        PreferencesProvider.getPreferences().edit().putBoolean("KEY_SHOW_LOCK_SCREEN", isChecked).apply();
    }
}
