package com.github.weltebex.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

// The app's context, its main-thread handler and its preferences; the Application fills in the first two at launch.
public final class PreferencesProvider {
    public static Context context;
    public static Handler handler;

    public static SharedPreferences getPreferences() {
        // Throws until the Application has set context. Every call opens the same "settings" file.
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    // The navigation bar's height in dp, 0 where the system has none
    public static float getBottomInset(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (id == 0) {
            return 0;
        }
        // Pixels to dp: 126 px at density 3.0 gives 42.
        return context.getResources().getDimensionPixelSize(id) / context.getResources().getDisplayMetrics().density;
    }
}
