package com.github.weltebex.base.util;

import android.app.NotificationManager;
import android.content.Context;

public final class NotificationUtils {
    public static boolean areNotificationsEnabled(Context context) {
        // The system's app-wide setting, not the stored KEY_NOTIFICATION_SHOW.
        return context.getSystemService(NotificationManager.class).areNotificationsEnabled();
    }
}
