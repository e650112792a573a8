package com.github.weltebex.base.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public final class AppActions {
    public static void sendFeedback(Activity activity, String subject) {
        // The bare mailto leaves the address to the user and limits the choice to apps that handle
        // mail.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        start(activity, intent);
    }

    // The store app's page, or the web page where no store app is installed
    public static void rateApp(Activity activity) {
        try {
            // Not routed through start(), so a missing store app lands in the catch and falls back
            // to the web page.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink(activity))));
        }
    }

    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, storeLink(activity));
        // A null title gives the system's default chooser title.
        start(activity, Intent.createChooser(intent, null));
    }

    // Play's page for the subscription with this sku in this app
    public static void manageSubscription(Activity activity, String sku) {
        // The sku and the package are appended as they are, so both must already be URL-safe.
        Uri uri = Uri.parse("https://play.google.com/store/account/subscriptions?sku=" + sku
                + "&package=" + activity.getPackageName());
        start(activity, new Intent(Intent.ACTION_VIEW, uri));
    }

    public static String storeLink(Activity activity) {
        return "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
    }

    /**
     * With no app for the intent, the error is only logged and the user sees nothing.
     */
    public static void start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
