package com.github.weltebex.standby.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import card.AppCardView;

import com.github.weltebex.standby.R;
import com.github.weltebex.standby.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreAppViewTest {

    @Test
    public void showsACardForEveryAppButTheRunningOne() {
        MoreAppView view = Robolectric.buildActivity(SettingActivity.class).setup().get().getBinding().vMoreApp;
        // One row per card in display order: image, title, description. The running app has no
        // row.
        int[][] shown = {
                {R.drawable.img_app_picmarker, R.string.preview_app_title_picmarker, R.string.preview_app_desc_picmarker},
                {R.drawable.img_app_ohome, R.string.preview_app_title_ohome, R.string.preview_app_desc_ohome},
                {R.drawable.img_app_picbook, R.string.preview_app_title_picbook, R.string.preview_app_desc_picbook}};
        // Exactly these cards, so the running app's own card is absent.
        assertEquals(shown.length, view.getChildCount());
        for (int i = 0; i < shown.length; i++) {
            AppCardView card = (AppCardView) view.getChildAt(i);
            // Compares the resource id the drawable was created from.
            assertEquals(shown[i][0], shadowOf(card.imageView.getDrawable()).getCreatedFromResId());
            assertEquals(view.getContext().getString(shown[i][1]), card.titleView.getText().toString());
            assertEquals(view.getContext().getString(shown[i][2]), card.descView.getText().toString());
        }
    }

    @Test
    public void tappingACardOpensItsStorePage() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The second card, matching the second row above.
        activity.getBinding().vMoreApp.getChildAt(1).performClick();
        // The referrer value is percent-encoded, so its = and & stay inside the one parameter.
        assertEquals("https://play.google.com/store/apps/details?id=com.github.sampledev.launcher"
                        + "&referrer=utm_source%3DMoreApp%26utm_medium%3Dcom.github.sampledev.standby",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
