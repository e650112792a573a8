package com.github.weltebex.base.util;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.github.weltebex.base.PreferencesProvider;

public final class ViewUtils {
    public static int getStatusBarHeight() {
        // Needs PreferencesProvider.context set first. Returns 0 where the system defines no
        // status bar height.
        Resources resources = PreferencesProvider.context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : resources.getDimensionPixelSize(id);
    }

    public static int toPixels(float dp) {
        // 24 dp at density 2.75 gives 66 px.
        return Math.round(dp * PreferencesProvider.context.getResources().getDisplayMetrics().density);
    }

    // Pushes the view below the status bar
    public static void fitTopInset(View view) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Adds to the current margin, so calling this twice on one view doubles the inset.
        params.topMargin += getStatusBarHeight();
        view.setLayoutParams(params);
    }

    // Lifts the view above the navigation bar
    public static void fitBottomInset(View view) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // getBottomInset gives dp; it is converted back to pixels here.
        params.bottomMargin += toPixels(PreferencesProvider.getBottomInset(view.getContext()));
        view.setLayoutParams(params);
    }
}
