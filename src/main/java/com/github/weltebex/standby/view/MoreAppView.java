/*
 * Builds a vertical list of cards that promote a fixed set of apps, and opens the tapped app's
 * store page. The constructor creates one AppCardView per AppData entry, skips the entry whose
 * package matches the running app, and stores the entry in the card's tag. onClick is shared by
 * every card: it reads that tag back and launches a view intent for the store listing.
 */
package com.github.weltebex.standby.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.github.weltebex.standby.R;

import card.AppCardView;

import kotlin.jvm.internal.Intrinsics;

public final class MoreAppView extends LinearLayout implements View.OnClickListener {
    /**
     * Immutable description of one promoted app: drawable and string resource ids, plus the
     * package name used both to hide the running app and to build the store link.
     */
    public static final class AppData {
        public final int imgResId;
        public final int titleResId;
        public final int descResId;
        public final String packageName;

        public AppData(int imgResId, int titleResId, int descResId, String packageName) {
            this.imgResId = imgResId;
            this.titleResId = titleResId;
            this.descResId = descResId;
            this.packageName = packageName;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (other instanceof AppData) {
                AppData app = (AppData) other;
                return imgResId == app.imgResId
                        && titleResId == app.titleResId
                        && descResId == app.descResId
                        && Intrinsics.areEqual(packageName, app.packageName);
            }
            return false;
        }

        /**
         * Combines the four fields with the usual 31 multiplier. packageName is dereferenced
         * directly, so unlike equals this needs a non-null name.
         */
        @Override
        public int hashCode() {
            int result = imgResId;
            result = 31 * result + titleResId;
            result = 31 * result + descResId;
            result = 31 * result + packageName.hashCode();
            return result;
        }

        @Override
        public String toString() {
            return "AppData(imgResId=" + imgResId
                    + ", titleResId=" + titleResId
                    + ", descResId=" + descResId
                    + ", packageName=" + packageName
                    + ")";
        }
    }

    /**
     * Two-argument constructor as used by layout inflation. context must be non-null, or
     * checkNotNullParameter throws before any card is made.
     */
    public MoreAppView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Intrinsics.checkNotNullParameter(context, "context");

        AppData[] apps = {
                new AppData(R.drawable.img_app_picmarker, R.string.preview_app_title_picmarker,
                        R.string.preview_app_desc_picmarker, "com.github.sampledev.picmarker"),
                new AppData(R.drawable.img_app_ohome, R.string.preview_app_title_ohome,
                        R.string.preview_app_desc_ohome, "com.github.sampledev.launcher"),
                new AppData(R.drawable.img_app_standby, R.string.preview_app_title_standby,
                        R.string.preview_app_desc_standby, "com.github.sampledev.standby"),
                new AppData(R.drawable.img_app_picbook, R.string.preview_app_title_picbook,
                        R.string.preview_app_desc_picbook, "com.github.sampledev.picbook")
        };

        // Each entry's package is compared with the running app's package. When no entry matches,
        // all four cards are shown.
        String packageName = context.getPackageName();
        setOrientation(LinearLayout.VERTICAL);
        // Show every app except the one currently running
        for (AppData app : apps) {
            if (!Intrinsics.areEqual(app.packageName, packageName)) {
                AppCardView cardView = new AppCardView(context);
                cardView.setImageResource(app.imgResId);
                cardView.setTitleResource(app.titleResId);
                cardView.setDescResource(app.descResId);
                // The tag carries the entry to onClick, which ignores any view whose tag is not an
                // AppData.
                cardView.setTag(app);
                cardView.setOnClickListener(this);
                this.addView(cardView);
            }
        }
    }

    @Override
    public void onClick(View view) {
        Object data = view != null ? view.getTag() : null;
        if (data instanceof AppData) {
            AppData app = (AppData) data;
            Context context = getContext();
            // Builds a Google Play details URL for the tapped package. The referrer value is
            // percent-encoded so that utm_source and utm_medium (this app's package) stay inside
            // the single referrer parameter.
            String url = "https://play.google.com/store/apps/details?id="
                    + app.packageName
                    + "&referrer=utm_source%3DMoreApp%26utm_medium%3D"
                    + context.getPackageName();
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
