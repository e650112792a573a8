package com.github.weltebex.standby.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.weltebex.base.view.SettingItemView;
import com.github.weltebex.standby.view.MoreAppView;

// The views of the layout activity_setting that SettingActivity uses
public final class ActivitySettingBinding {
    /**
     * rootView and vRoot are separate fields; which view each holds is set by the caller.
     */
    public final LinearLayout rootView;
    public final ImageView ivBack;
    /**
     * Its top margin is raised by the status bar's height, as the tests check.
     */
    public final LinearLayout llTitleBar;
    public final SettingItemView sivFeedback;
    public final SettingItemView sivLockScreen;
    public final SettingItemView sivNotification;
    /**
     * Hidden at least for a pro user with a stored subscription sku.
     */
    public final SettingItemView sivPurchase;
    public final SettingItemView sivRate;
    public final SettingItemView sivScreenProtection;
    public final SettingItemView sivScreenTimeout;
    public final SettingItemView sivShare;
    /**
     * Shown only for a pro user with a stored subscription sku. Opens Play's page for that
     * subscription.
     */
    public final SettingItemView sivSubscription;
    public final SettingItemView sivTheme;
    public final SettingItemView sivTranslate;
    /**
     * The title is the app's name, with Pro for pro users. The description is the version name.
     */
    public final SettingItemView sivVersion;
    /**
     * Hidden for pro users, together with vMoreAppTitle.
     */
    public final MoreAppView vMoreApp;
    public final TextView vMoreAppTitle;
    public final LinearLayout vRoot;

    /**
     * Looks nothing up itself. Every view arrives as the caller passed it.
     */
    public ActivitySettingBinding(LinearLayout rootView, ImageView ivBack, LinearLayout llTitleBar,
            SettingItemView sivFeedback, SettingItemView sivLockScreen, SettingItemView sivNotification,
            SettingItemView sivPurchase, SettingItemView sivRate, SettingItemView sivScreenProtection,
            SettingItemView sivScreenTimeout, SettingItemView sivShare, SettingItemView sivSubscription,
            SettingItemView sivTheme, SettingItemView sivTranslate, SettingItemView sivVersion,
            MoreAppView vMoreApp, TextView vMoreAppTitle, LinearLayout vRoot) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.llTitleBar = llTitleBar;
        this.sivFeedback = sivFeedback;
        this.sivLockScreen = sivLockScreen;
        this.sivNotification = sivNotification;
        this.sivPurchase = sivPurchase;
        this.sivRate = sivRate;
        this.sivScreenProtection = sivScreenProtection;
        this.sivScreenTimeout = sivScreenTimeout;
        this.sivShare = sivShare;
        this.sivSubscription = sivSubscription;
        this.sivTheme = sivTheme;
        this.sivTranslate = sivTranslate;
        this.sivVersion = sivVersion;
        this.vMoreApp = vMoreApp;
        this.vMoreAppTitle = vMoreAppTitle;
        this.vRoot = vRoot;
    }
}
