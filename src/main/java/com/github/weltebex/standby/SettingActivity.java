/*
 * Builds a settings screen from the activity_setting layout, routes taps on its rows to actions,
 * and mirrors stored preferences in the rows' switches and labels. onCreate must run first. It
 * inflates the layout, checks that each required child view exists, stores them in the binding,
 * adds status-bar and bottom-inset spacing, and registers the click and switch listeners. onClick
 * picks an action from the tapped view's id. onResume re-reads the shared preferences (pro flag,
 * subscription SKU, screen-stay-on, protection, lock-screen and notification keys) and refreshes
 * what is shown. Every method other than onCreate reads the views through getBinding, so they all
 * depend on onCreate having set it.
 */
package com.github.weltebex.standby;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.github.weltebex.base.BaseActivity;
import com.github.weltebex.base.ErrorReporter;
import com.github.weltebex.base.PreferencesProvider;
import com.github.weltebex.base.util.AppActions;
import com.github.weltebex.base.util.NotificationUtils;
import com.github.weltebex.base.util.ViewUtils;
import com.github.weltebex.base.view.SettingItemView;
import com.github.weltebex.standby.databinding.ActivitySettingBinding;
import com.github.weltebex.standby.view.MoreAppView;

/**
 * Implements View.OnClickListener so that one onClick method serves the back button and every
 * tappable settings row registered in onCreate.
 */
public final class SettingActivity extends BaseActivity implements View.OnClickListener {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Stays null until onCreate builds it after all view lookups succeed; onClick and onResume
     * dereference it through getBinding without any null check.
     */
    public ActivitySettingBinding binding;

    /**
     * Returns the field as it is, with no null check, so any call made before onCreate finishes
     * would return null.
     */
    public final ActivitySettingBinding getBinding() {
        return this.binding;
    }

    @Override
    public void onClick(View v) {
        // Boxed as Integer so that a null view can be carried as a null id; with a null id no
        // branch below matches and the click does nothing.
        Integer viewId;
        if (v != null) {
            viewId = v.getId();
        } else {
            viewId = null;
        }

        // The back arrow only finishes the activity; it saves nothing.
        if ((viewId != null) && (viewId == R.id.ivBack)) {
            this.finish();
        } else if ((viewId == null) || (viewId != R.id.sivScreenTimeout)) {
            if ((viewId == null) || (viewId != R.id.sivPurchase)) {
                if ((viewId == null) || (viewId != R.id.sivSubscription)) {
                    if ((viewId == null) || (viewId != R.id.sivTranslate)) {
                        if ((viewId == null) || (viewId != R.id.sivShare)) {
                            if ((viewId == null) || (viewId != R.id.sivRate)) {
                                if ((viewId != null) && (viewId == R.id.sivFeedback)) {
                                    int appNameRes;
                                    try {
                                        // If reading the pro flag throws, the error is reported
                                        // and the basic app name is used, so a feedback email can
                                        // still be composed.
                                        if (PreferencesProvider.getPreferences().getBoolean("PAYMENT_IS_PRO", false)) {
                                            appNameRes = R.string.app_name_inner_pro;
                                        } else {
                                            appNameRes = R.string.app_name_inner;
                                        }
                                    } catch (Exception e) {
                                        ErrorReporter.report();
                                        appNameRes = R.string.app_name_inner;
                                    }

                                    // The subject is the app name followed by a suffix. For
                                    // example, if the name string were "Standby", the subject
                                    // would be "Standby-Feedback".
                                    String subject = this.getString(appNameRes) + "-Feedback";
                                    AppActions.sendFeedback(this, subject);
                                }
                            } else {
                                AppActions.rateApp(this);
                            }
                        } else {
                            AppActions.shareApp(this);
                        }
                    } else {
                        // Opens the translation page with an ACTION_VIEW intent. If no activity
                        // can handle it, startActivity throws ActivityNotFoundException, which is
                        // caught and printed, so the tap has no visible effect.
                        Uri uri = Uri.parse("https://applocalize.top/translate/YOUR_APP_ID");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            this.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // The SKU is null when the key was never stored, and it is passed to
                    // manageSubscription unchanged. onResume shows this row only for pro users
                    // whose stored SKU is non-empty.
                    String sku = PreferencesProvider.getPreferences().getString("PAYMENT_SUB_SKU", null);
                    AppActions.manageSubscription(this, sku);
                }
            } else {
                // Opens the purchase screen. When it returns, onResume re-reads the pro flag,
                // which hides this row once the user is pro.
                Intent intent = new Intent(this, PurchaseProActivity.class);
                this.startActivity(intent);
            }
        } else {
            (new AlertDialog.Builder(this)).setTitle(R.string.screen_timeout)
                    .setSingleChoiceItems(R.array.screen_timeout_items,
                            PreferencesProvider.getPreferences().getBoolean("KEY_SCREEN_STAY_ON", true) ? 0 : 1,
                            new ScreenTimeoutListener(this)).show();
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent and attachToRoot false; the view is attached later by
        // setContentView.
        View view = this.getLayoutInflater().inflate(R.layout.activity_setting, null, false);

        // Holds the id of the lookup in progress. If a lookup returns null, its if fails, control
        // leaves the whole nest, and the exception at the end names this id.
        int missingId = R.id.ivBack;
        ImageView ivBack = (ImageView) ViewBindings.findChildViewById(view, missingId);
        if (ivBack != null) {
            missingId = R.id.llTitleBar;
            LinearLayout llTitleBar = (LinearLayout) ViewBindings.findChildViewById(view, missingId);
            if (llTitleBar != null) {
                // sivBattery, and sivRotation further down, must exist or onCreate throws, yet
                // neither is passed into the binding.
                missingId = R.id.sivBattery;
                SettingItemView sivBattery = (SettingItemView) ViewBindings.findChildViewById(view, missingId);
                if (sivBattery != null) {
                    missingId = R.id.sivFeedback;
                    SettingItemView sivFeedback = (SettingItemView) ViewBindings.findChildViewById(view, missingId);
                    if (sivFeedback != null) {
                        missingId = R.id.sivLockScreen;
                        SettingItemView sivLockScreen = (SettingItemView) ViewBindings.findChildViewById(view, missingId);
                        if (sivLockScreen != null) {
                            missingId = R.id.sivNotification;
                            SettingItemView sivNotification = (SettingItemView) ViewBindings.findChildViewById(view, missingId);
                            if (sivNotification != null) {
                                missingId = R.id.sivPurchase;
                                SettingItemView sivPurchase = (SettingItemView) ViewBindings.findChildViewById(view, missingId);
                                if (sivPurchase != null) {
                                    missingId = R.id.sivRate;
                                    SettingItemView sivRate = (SettingItemView) ViewBindings.findChildViewById(view, missingId);
                                    if (sivRate != null) {
                                        missingId = R.id.sivRotation;
                                        SettingItemView sivRotation = (SettingItemView) ViewBindings.findChildViewById(view, missingId);
                                        if (sivRotation != null) {
                                            missingId = R.id.sivScreenProtection;
                                            SettingItemView sivScreenProtection = (SettingItemView) ViewBindings.findChildViewById(view, missingId);
                                            if (sivScreenProtection != null) {
                                                missingId = R.id.sivScreenTimeout;
                                                SettingItemView sivScreenTimeout = (SettingItemView) ViewBindings.findChildViewById(view, missingId);
                                                if (sivScreenTimeout != null) {
                                                    missingId = R.id.sivShare;
                                                    SettingItemView sivShare = (SettingItemView) ViewBindings.findChildViewById(view, missingId);
                                                    if (sivShare != null) {
                                                        missingId = R.id.sivSubscription;
                                                        SettingItemView sivSubscription = (SettingItemView) ViewBindings.findChildViewById(view, missingId);
                                                        if (sivSubscription != null) {
                                                            missingId = R.id.sivTheme;
                                                            SettingItemView sivTheme = (SettingItemView) ViewBindings.findChildViewById(view, missingId);
                                                            if (sivTheme != null) {
                                                                missingId = R.id.sivTranslate;
                                                                SettingItemView sivTranslate = (SettingItemView) ViewBindings.findChildViewById(view, missingId);
                                                                if (sivTranslate != null) {
                                                                    missingId = R.id.sivVersion;
                                                                    SettingItemView sivVersion = (SettingItemView) ViewBindings.findChildViewById(view, missingId);
                                                                    if (sivVersion != null) {
                                                                        missingId = R.id.tvTitle;
                                                                        TextView tvTitle = (TextView) ViewBindings.findChildViewById(view, missingId);
                                                                        if (tvTitle != null) {
                                                                            missingId = R.id.vMoreApp;
                                                                            MoreAppView vMoreApp = (MoreAppView) ViewBindings.findChildViewById(view, missingId);
                                                                            if (vMoreApp != null) {
                                                                                missingId = R.id.vMoreAppTitle;
                                                                                TextView vMoreAppTitle = (TextView) ViewBindings.findChildViewById(view, missingId);
                                                                                if (vMoreAppTitle != null) {
                                                                                    // The layout root is cast to LinearLayout. A
                                                                                    // different root type would throw ClassCastException
                                                                                    // here.
                                                                                    LinearLayout rootLayout = (LinearLayout) view;
                                                                                    // The same root LinearLayout is passed in two
                                                                                    // argument positions. The code below reads both
                                                                                    // rootView and vRoot from the binding.
                                                                                    this.binding = new ActivitySettingBinding(rootLayout, ivBack, llTitleBar, sivFeedback, sivLockScreen, sivNotification, sivPurchase, sivRate, sivScreenProtection, sivScreenTimeout, sivShare, sivSubscription, sivTheme, sivTranslate, sivVersion, vMoreApp, vMoreAppTitle, rootLayout);

                                                                                    // The content view is set only after the binding
                                                                                    // exists, because the steps below all read views
                                                                                    // through getBinding.
                                                                                    this.setContentView(this.getBinding().rootView);

                                                                                    // Push the title bar below the status bar
                                                                                    View titleBar = this.getBinding().llTitleBar;
                                                                                    // Adds the status bar height to the title bar's
                                                                                    // existing top margin. For example, a 16 px margin
                                                                                    // with a 24 px status bar becomes 40 px. If the
                                                                                    // params are not MarginLayoutParams, the margin
                                                                                    // stays as it is. The params come from a fresh
                                                                                    // inflation, so the added height does not pile up
                                                                                    // when the activity is recreated.
                                                                                    ViewGroup.LayoutParams layoutParams = titleBar.getLayoutParams();
                                                                                    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                                                                                        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
                                                                                        int topMargin = marginParams.topMargin;
                                                                                        marginParams.topMargin = ViewUtils.getStatusBarHeight() + topMargin;
                                                                                        titleBar.setLayoutParams(layoutParams);
                                                                                    }

                                                                                    // Keeps the left, top and right padding and adds the
                                                                                    // stored bottom inset, converted by
                                                                                    // ViewUtils.toPixels, to the bottom padding. For
                                                                                    // example, 10 px of padding plus a 48 px inset gives
                                                                                    // 58 px.
                                                                                    View rootView = this.getBinding().vRoot;
                                                                                    int paddingLeft = rootView.getPaddingLeft();
                                                                                    int paddingTop = rootView.getPaddingTop();
                                                                                    int paddingRight = rootView.getPaddingRight();
                                                                                    int paddingBottom = rootView.getPaddingBottom();
                                                                                    int bottomInset = ViewUtils.toPixels(PreferencesProvider.getBottomInset(rootView.getContext()));
                                                                                    rootView.setPadding(paddingLeft, paddingTop, paddingRight, bottomInset + paddingBottom);
                                                                                    // Every registered view reports to this activity's
                                                                                    // onClick, which tells them apart only by view id.
                                                                                    this.getBinding().ivBack.setOnClickListener(this);
                                                                                    this.getBinding().sivTheme.setOnClickListener(this);
                                                                                    this.getBinding().sivScreenTimeout.setOnClickListener(this);
                                                                                    this.getBinding().sivPurchase.setOnClickListener(this);
                                                                                    this.getBinding().sivSubscription.setOnClickListener(this);
                                                                                    this.getBinding().sivShare.setOnClickListener(this);
                                                                                    this.getBinding().sivTranslate.setOnClickListener(this);
                                                                                    this.getBinding().sivRate.setOnClickListener(this);
                                                                                    this.getBinding().sivFeedback.setOnClickListener(this);

                                                                                    boolean isPro;
                                                                                    try {
                                                                                        // A failed read is reported and treated as not pro.
                                                                                        // The same fallback recurs wherever the pro flag is
                                                                                        // read.
                                                                                        isPro = PreferencesProvider.getPreferences().getBoolean("PAYMENT_IS_PRO", false);
                                                                                    } catch (Exception e) {
                                                                                        ErrorReporter.report();
                                                                                        isPro = false;
                                                                                    }

                                                                                    // Non-pro users get the pro-only screen options reset to defaults
                                                                                    if (!isPro) {
                                                                                        // Each key is written with its own edit and apply.
                                                                                        // This runs before the first onResume, so that
                                                                                        // refresh already shows stay-on selected and
                                                                                        // protection off for non-pro users.
                                                                                        PreferencesProvider.getPreferences().edit().putBoolean("KEY_SCREEN_STAY_ON", true).apply();
                                                                                        PreferencesProvider.getPreferences().edit().putBoolean("KEY_SCREEN_PROTECTED", false).apply();
                                                                                    }

                                                                                    // The switch listeners are created with this
                                                                                    // activity; what they do when toggled lies in their
                                                                                    // own classes.
                                                                                    this.getBinding().sivNotification.setSwitchListener(new NotificationSwitchListener(this));
                                                                                    this.getBinding().sivScreenProtection.setSwitchListener(new ScreenProtectionSwitchListener(this));
                                                                                    this.getBinding().sivLockScreen.setSwitchListener(new LockScreenSwitchListener(this, 0));
                                                                                    // The early return is the only way out of the nested
                                                                                    // checks without reaching the exception below.
                                                                                    return;
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when some lookup returned null. getResourceName gives the package-qualified
        // type/name of the missing id for the exception message.
        String resourceName = view.getResources().getResourceName(missingId);
        String message = "Missing required view with ID: ".concat(resourceName);
        throw new NullPointerException(message);
    }

    @Override
    public final void onResume() {
        super.onResume();

        boolean isPro;
        try {
            isPro = PreferencesProvider.getPreferences().getBoolean("PAYMENT_IS_PRO", false);
        } catch (Exception e) {
            ErrorReporter.report();
            isPro = false;
        }

        int visibility;
        // The purchase entry is shown only to non-pro users.
        if (!isPro) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }

        // Visible for non-pro users or when the pro flag cannot be read; hidden once the user is
        // pro.
        this.getBinding().sivPurchase.setVisibility(visibility);

        try {
            // The pro flag is read again for the subscription row, with the same fallback to not
            // pro if the read fails.
            isPro = PreferencesProvider.getPreferences().getBoolean("PAYMENT_IS_PRO", false);
        } catch (Exception e) {
            ErrorReporter.report();
            isPro = false;
        }

        // The subscription entry is shown only for pro users with a subscription SKU
        visibility = View.GONE;
        if (isPro) {
            String sku = PreferencesProvider.getPreferences().getString("PAYMENT_SUB_SKU", null);
            // A null or empty SKU keeps the row hidden. For example, a pro user with an empty
            // stored SKU sees no subscription row, while a pro user with any non-empty SKU sees
            // it.
            if (sku != null && sku.length() != 0) {
                visibility = View.VISIBLE;
            }
        }

        this.getBinding().sivSubscription.setVisibility(visibility);

        int appNameRes;
        try {
            // The version row's title is the pro or basic app name, following the same choice and
            // fallback used for the feedback subject.
            if (PreferencesProvider.getPreferences().getBoolean("PAYMENT_IS_PRO", false)) {
                appNameRes = R.string.app_name_inner_pro;
            } else {
                appNameRes = R.string.app_name_inner;
            }
        } catch (Exception e) {
            ErrorReporter.report();
            appNameRes = R.string.app_name_inner;
        }

        String text = this.getString(appNameRes);
        this.getBinding().sivVersion.setTitleText(text);

        // versionName stays null if the package lookup throws or the stored name is empty, and
        // that null is what the row receives.
        String versionName = null;
        try {
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            if (!TextUtils.isEmpty(packageInfo.versionName)) {
                versionName = packageInfo.versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.getBinding().sivVersion.setDescText(versionName);
        // The protection switch defaults to off when the key is absent. For non-pro users,
        // onCreate already forced it to false.
        boolean checked = PreferencesProvider.getPreferences().getBoolean("KEY_SCREEN_PROTECTED", false);
        this.getBinding().sivScreenProtection.setSwitchChecked(checked);
        // Index 0 when KEY_SCREEN_STAY_ON is true (the default) and 1 when it is false. This
        // matches the dialog's preselection, so screen_timeout_items needs at least two entries.
        text = this.getResources().getStringArray(R.array.screen_timeout_items)[PreferencesProvider.getPreferences().getBoolean("KEY_SCREEN_STAY_ON", true) ? 0 : 1];
        this.getBinding().sivScreenTimeout.setDescText(text);
        // The lock-screen switch defaults to off when KEY_SHOW_LOCK_SCREEN has never been stored.
        checked = PreferencesProvider.getPreferences().getBoolean("KEY_SHOW_LOCK_SCREEN", false);
        this.getBinding().sivLockScreen.setSwitchChecked(checked);
        // The switch is on only when both the stored preference and the system notification
        // setting allow it. For example, if the preference is true but notifications are disabled
        // for the app, the switch shows off. The stored preference itself is left unchanged.
        boolean notificationShown = PreferencesProvider.getPreferences().getBoolean("KEY_NOTIFICATION_SHOW", false);
        if (notificationShown) {
            notificationShown = NotificationUtils.areNotificationsEnabled(this);
        } else {
            notificationShown = false;
        }

        this.getBinding().sivNotification.setSwitchChecked(notificationShown);

        try {
            // Non-pro users, or a failed read, return here and leave the more-apps views as they
            // were.
            if (!PreferencesProvider.getPreferences().getBoolean("PAYMENT_IS_PRO", false)) {
                return;
            }
        } catch (Exception e) {
            ErrorReporter.report();
            return;
        }

        // Pro users get the more-apps title and list hidden. No code in this class makes them
        // visible again, so they stay hidden for the rest of this activity instance.
        this.getBinding().vMoreAppTitle.setVisibility(View.GONE);
        this.getBinding().vMoreApp.setVisibility(View.GONE);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
