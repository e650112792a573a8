package com.github.weltebex.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.weltebex.standby.R;

// A settings row: its title from the layout (itemTitle), a description shown when set, and a switch where showSwitch is set
public class SettingItemView extends LinearLayout {
    public final TextView titleView;
    public final TextView descView;
    public final CompoundButton switchView;
    public CompoundButton.OnCheckedChangeListener switchListener;

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_setting_item, this);
        titleView = findViewById(R.id.tvItemTitle);
        descView = findViewById(R.id.tvItemDesc);
        switchView = findViewById(R.id.swItem);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView);
        // A missing itemTitle gives null, which shows an empty title.
        titleView.setText(a.getText(R.styleable.SettingItemView_itemTitle));
        // Without showSwitch the switch is gone rather than hidden, so it takes no space.
        switchView.setVisibility(a.getBoolean(R.styleable.SettingItemView_showSwitch, false) ? View.VISIBLE : View.GONE);
        // Must follow the reads; the TypedArray cannot be used after this.
        a.recycle();
    }

    public void setTitleText(CharSequence text) {
        titleView.setText(text);
    }

    public void setDescText(CharSequence text) {
        descView.setText(text);
        // An empty or null description hides the second line entirely.
        descView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    // Shows the stored state without telling the listener, which hears only the user's changes
    public void setSwitchChecked(boolean checked) {
        switchView.setOnCheckedChangeListener(null);
        switchView.setChecked(checked);
        // Restores the listener last given to setSwitchListener, or null if none was set.
        switchView.setOnCheckedChangeListener(switchListener);
    }

    public void setSwitchListener(CompoundButton.OnCheckedChangeListener listener) {
        switchListener = listener;
        // Also kept in switchListener so setSwitchChecked can put it back.
        switchView.setOnCheckedChangeListener(listener);
    }
}
