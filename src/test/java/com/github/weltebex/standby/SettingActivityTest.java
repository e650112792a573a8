package com.github.weltebex.standby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.github.weltebex.base.view.SettingItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.github.weltebex.base.PreferencesProvider;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * The pro flag is stored before the activity is built, because the rows take their state from
     * it during setup.
     */
    private static SettingActivity open(boolean pro) {
        PreferencesProvider.getPreferences().edit().putBoolean("PAYMENT_IS_PRO", pro).apply();
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static String startedActivity(SettingActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Explicit intents yield the class name; view intents yield their URI.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    @Test
    public void opensWithTitledRowsBelowTheStatusBar() {
        SettingActivity activity = open(false);
        ViewGroup rows = (ViewGroup) activity.getBinding().sivPurchase.getParent();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i) instanceof SettingItemView) {
                assertFalse(((SettingItemView) rows.getChildAt(i)).titleView.getText().toString().isEmpty());
            }
        }
        // Exactly one status bar's height, so the title bar's layout margin must start at 0 and be
        // raised only once.
        assertEquals(activity.getResources().getDimensionPixelSize(activity.getResources()
                .getIdentifier("status_bar_height", "dimen", "android")),
                ((ViewGroup.MarginLayoutParams) activity.getBinding().llTitleBar.getLayoutParams()).topMargin);
        // Free users see the plain app name; the description is the version name.
        assertEquals("Standby", activity.getBinding().sivVersion.titleView.getText().toString());
        assertEquals("1.0.0", activity.getBinding().sivVersion.descView.getText().toString());
        assertEquals("Standby Pro", open(true).getBinding().sivVersion.titleView.getText().toString());
    }

    @Test
    public void backArrowClosesTheScreen() {
        SettingActivity activity = open(false);
        activity.getBinding().ivBack.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void screenTimeoutIsStoredForProAndSellsProOtherwise() {
        SettingActivity activity = open(true);
        activity.getBinding().sivScreenTimeout.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Two choices. The first, staying on, is preselected.
        assertEquals(2, dialog.getListView().getAdapter().getCount());
        assertEquals(0, dialog.getListView().getCheckedItemPosition());
        shadowOf(dialog).clickOnItem(1);
        // The default true proves that item 1 wrote false.
        assertFalse(PreferencesProvider.getPreferences().getBoolean("KEY_SCREEN_STAY_ON", true));
        assertEquals("Follow the system", activity.getBinding().sivScreenTimeout.descView.getText().toString());

        // For a free user the same pick opens the buy screen.
        activity = open(false);
        activity.getBinding().sivScreenTimeout.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue(PreferencesProvider.getPreferences().getBoolean("KEY_SCREEN_STAY_ON", false));
        assertEquals(PurchaseProActivity.class.getName(), startedActivity(activity));
    }

    @Test
    public void screenProtectionIsStoredForProAndSellsProOtherwise() {
        SettingActivity activity = open(true);
        activity.getBinding().sivScreenProtection.switchView.performClick();
        assertTrue(PreferencesProvider.getPreferences().getBoolean("KEY_SCREEN_PROTECTED", false));

        activity = open(false);
        activity.getBinding().sivScreenProtection.switchView.performClick();
        // The switch springs back, and the default true proves that false was written.
        assertFalse(activity.getBinding().sivScreenProtection.switchView.isChecked());
        assertFalse(PreferencesProvider.getPreferences().getBoolean("KEY_SCREEN_PROTECTED", true));
        assertEquals(PurchaseProActivity.class.getName(), startedActivity(activity));
    }

    @Test
    public void lockScreenAndNotificationSwitchesAreStored() {
        SettingActivity activity = open(false);
        activity.getBinding().sivLockScreen.switchView.performClick();
        activity.getBinding().sivNotification.switchView.performClick();
        // Both free switches store true after one click.
        assertTrue(PreferencesProvider.getPreferences().getBoolean("KEY_SHOW_LOCK_SCREEN", false));
        assertTrue(PreferencesProvider.getPreferences().getBoolean("KEY_NOTIFICATION_SHOW", false));

        // With system notifications off, the switch shows off while the stored choice stays true.
        shadowOf(activity.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        activity = open(false);
        assertFalse(activity.getBinding().sivNotification.switchView.isChecked());
        assertTrue(PreferencesProvider.getPreferences().getBoolean("KEY_NOTIFICATION_SHOW", false));
    }

    @Test
    public void upgradeRowForFreeUsersAndSubscriptionRowForSubscribers() {
        SettingActivity activity = open(false);
        // Free users get no subscription row, and the upgrade row opens the buy screen.
        assertEquals(View.GONE, activity.getBinding().sivSubscription.getVisibility());
        activity.getBinding().sivPurchase.performClick();
        assertEquals(PurchaseProActivity.class.getName(), startedActivity(activity));

        // Pro alone is not enough for the subscription row; a stored sku is needed too.
        assertEquals(View.GONE, open(true).getBinding().sivSubscription.getVisibility());
        PreferencesProvider.getPreferences().edit().putString("PAYMENT_SUB_SKU", "example_sub").apply();
        activity = open(true);
        assertEquals(View.GONE, activity.getBinding().sivPurchase.getVisibility());
        activity.getBinding().sivSubscription.performClick();
        // The package is the test build's, not the source package.
        assertEquals("https://play.google.com/store/account/subscriptions?sku=example_sub&package=com.github.sampledev.standby",
                startedActivity(activity));
    }

    @Test
    public void translateShareAndRateOpenTheirPages() {
        SettingActivity activity = open(false);
        activity.getBinding().sivTranslate.performClick();
        assertEquals("https://applocalize.top/translate/YOUR_APP_ID", startedActivity(activity));
        activity.getBinding().sivShare.performClick();
        // Share goes through a chooser, so the text sits in the wrapped intent under EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.github.sampledev.standby",
                share.getStringExtra(Intent.EXTRA_TEXT));
        activity.getBinding().sivRate.performClick();
        assertEquals("market://details?id=com.github.sampledev.standby", startedActivity(activity));
    }

    @Test
    public void feedbackMailIsSubjectedWithTheAppName() {
        SettingActivity activity = open(true);
        activity.getBinding().sivFeedback.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        // The pro title followed by "-Feedback".
        assertEquals("Standby Pro-Feedback", intent.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void moreAppsAreHiddenForPro() {
        // Free users see the other apps; for pro users both the title and the cards are gone.
        assertEquals(View.VISIBLE, open(false).getBinding().vMoreApp.getVisibility());
        SettingActivity activity = open(true);
        assertEquals(View.GONE, activity.getBinding().vMoreAppTitle.getVisibility());
        assertEquals(View.GONE, activity.getBinding().vMoreApp.getVisibility());
    }
}
