package j4;

import android.app.Activity;
import android.widget.CompoundButton;

import x3.PreferencesProvider;

public final class NotificationSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public NotificationSwitchListener(Activity activity) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PreferencesProvider.getPreferences().edit().putBoolean("KEY_NOTIFICATION_SHOW", isChecked).apply();
    }
}
