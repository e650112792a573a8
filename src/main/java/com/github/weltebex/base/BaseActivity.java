package com.github.weltebex.base;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends Activity {
    // Every created and not yet destroyed screen, told by ProStatusNotifier when the pro status changes
    public static final List<BaseActivity> openActivities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered on creation so ProStatusNotifier reaches every live screen.
        openActivities.add(this);
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, so a screen in teardown is no longer notified.
        openActivities.remove(this);
        super.onDestroy();
    }

    // Called when the pro status changed; a screen that only makes sense before a purchase closes itself
    public void finishIfPurchased(Object any) {
    }
}
