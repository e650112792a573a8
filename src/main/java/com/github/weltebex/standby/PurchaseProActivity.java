/*
 * Shows a purchase screen that asks PurchaseManager for product details, lists the returned items
 * in a vertical RecyclerView, and lets the user pick one and buy it. onCreate binds the views,
 * wires the click listeners and starts the query; the query callback fills the nested adapter's
 * items and selects position 0. Selection lives in each item's isActive flag: selectItem rewrites
 * it and bindItem reads it back to draw the check marks. selectItem also sets the confirm button
 * label and the hint text on the activity. Confirm starts the purchase flow for each active item,
 * and finishIfPurchased closes the screen once the stored pro flag is true.
 */
package com.github.weltebex.standby;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import com.github.weltebex.base.BaseActivity;
import com.github.weltebex.base.BaseAdapter;
import com.github.weltebex.base.ErrorReporter;
import com.github.weltebex.base.PreferencesProvider;
import com.github.weltebex.base.util.ViewUtils;

import payment.PurchaseManager;

public final class PurchaseProActivity extends BaseActivity implements View.OnClickListener {

    public TextView confirmButton;
    public TextView subHint;
    public RecyclerView recyclerView;
    public View titleBar;
    public View backButton;
    public ProgressBar progressBar;
    public TextView errorView;

    /**
     * Set in onCreate and read by bindItem to tint inactive rows, so it is null until onCreate has
     * run.
     */
    public ColorStateList unselectedTint;
    /**
     * The adapter's items stay null until the product query calls back, so onClick and selectItem
     * both check for null.
     */
    public final PurchaseAdapter adapter = new PurchaseAdapter();

    // 默认选中第一项
    final static public int DEFAULT_POSITION = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.github.weltebex.standby.R.layout.activity_purchase_pro);

        recyclerView = findViewById(com.github.weltebex.standby.R.id.rcvView);
        titleBar = findViewById(com.github.weltebex.standby.R.id.llTitleBar);
        backButton = findViewById(com.github.weltebex.standby.R.id.ivBack);
        confirmButton = findViewById(com.github.weltebex.standby.R.id.tvConfirm);
        subHint = findViewById(com.github.weltebex.standby.R.id.tvSubHint);
        progressBar = findViewById(com.github.weltebex.standby.R.id.pbLoading);
        errorView = findViewById(com.github.weltebex.standby.R.id.tvError);

        ViewUtils.fitTopInset(titleBar);
        ViewUtils.fitBottomInset(confirmButton);

        // Views are looked up by id and may be missing from the layout, so each optional view is
        // used only when it is non-null.
        if (backButton != null)
            backButton.setOnClickListener(this);
        if (confirmButton != null)
            confirmButton.setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        ColorStateList selectedTint = ColorStateList.valueOf(getResources().getColor(com.github.weltebex.standby.R.color.colorAccent));
        // Kept in a field because rows are bound long after onCreate returns.
        unselectedTint = ColorStateList.valueOf(getResources().getColor(com.github.weltebex.standby.R.color.accent_dark));

        // 显示加载动画并查询商品信息
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
        // The callback gets an untyped object and casts it to a raw List, whose elements bindItem
        // and selectItem later cast to PurchaseItem. With an empty list the error view is shown,
        // and selectItem(0) finds nothing through getOrNull. The confirm button then falls to the
        // default label with an empty hint.
        PurchaseManager.queryProductDetails("example_sub", "inapp_pro", data -> {
            List list = (List) data;
            // 隐藏加载动画
            if (progressBar != null)
                progressBar.setVisibility(View.GONE);

            // 没有获取到数据时显示错误提示
            if (errorView != null)
                errorView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);

            // 赋值商品数据
            adapter.items = list;
            // 刷新列表
            adapter.notifyDataSetChanged();
            // 默认选中第一项
            adapter.selectItem(DEFAULT_POSITION);
            // The callback is a Kotlin function type, so it must return Unit.INSTANCE.
            return Unit.INSTANCE;
        });
    }

    /**
     * Reads PAYMENT_IS_PRO with a default of false. Only a stored true finishes the screen. If
     * reading the preference throws, the error is reported and the screen stays open.
     */
    @Override
    public final void finishIfPurchased(Object any) {
        try {
            if (!PreferencesProvider.getPreferences().getBoolean("PAYMENT_IS_PRO", false)) {
                return;
            }
        } catch (Exception ignored) {
            ErrorReporter.report();
            return;
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        // A null view yields a null id, so both branches below are skipped.
        Integer id = (v != null) ? v.getId() : null;
        if (id != null && id == com.github.weltebex.standby.R.id.ivBack) {
            finish();
            return;
        }

        if (id != null && id == com.github.weltebex.standby.R.id.tvConfirm) {
            List<PurchaseManager.PurchaseItem> items = adapter.items;
            if (items != null) {
                // selectItem clears every flag before setting one, so after a selection at most
                // one item is active. With no active item, for example after an empty query, no
                // purchase flow starts.
                for (PurchaseManager.PurchaseItem item : items) {
                    if (item.isActive) {
                        PurchaseManager.launchPurchaseFlow(this, item);
                    }
                }
            }
        }
    }

    final class PurchaseAdapter extends BaseAdapter implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

        @Override
        public final void onDataChanged() {}

        @Override
        public final void bindItem(ItemViewHolder holder, Object rawItem, int position) {
            PurchaseManager.PurchaseItem item = (PurchaseManager.PurchaseItem) rawItem;
            // A null item returns early and leaves the recycled row showing whatever it held
            // before.
            if (item == null) return;

            View itemRoot = holder.findView(com.github.weltebex.standby.R.id.vRoot);
            ImageView check = (ImageView) holder.findView(com.github.weltebex.standby.R.id.ivCheck);
            TextView title = (TextView) holder.findView(com.github.weltebex.standby.R.id.tvTitle);
            TextView desc = (TextView) holder.findView(com.github.weltebex.standby.R.id.tvDesc);

            // check
            if (item.isActive) {
                // The active row uses the inner-check drawable with its tint cleared, so the
                // drawable keeps its own colors. Inactive rows get the empty circle tinted with
                // unselectedTint.
                check.setImageResource(com.github.weltebex.standby.R.drawable.ic_vector_circle_check_inner);
                check.setImageTintList(null);
            } else {
                check.setImageResource(com.github.weltebex.standby.R.drawable.ic_vector_circle_empty);
                check.setImageTintList(unselectedTint);
            }
            // Copies isActive into the root view's selected state.
            itemRoot.setSelected(item.isActive);

            // title
            CharSequence text;
            // Codes 3 to 7 each pick a title string. Any other code falls back to subscriptionId,
            // or to an empty string when that is null.
            switch (item.periodCode) {
                case 3:
                    text = getString(com.github.weltebex.standby.R.string.title_monthly_subscription);
                    break;
                case 4:
                    text = getString(com.github.weltebex.standby.R.string.title_quarterly_subscription);
                    break;
                case 5:
                    text = getString(com.github.weltebex.standby.R.string.title_half_yearly_subscription);
                    break;
                case 6:
                    text = getString(com.github.weltebex.standby.R.string.title_yearly_subscription);
                    break;
                case 7:
                    text = getString(com.github.weltebex.standby.R.string.title_ont_time_purchase);
                    break;
                default:
                    text = item.subscriptionId != null ? item.subscriptionId : "";
            }
            title.setText(text);

            // desc
            switch (item.periodCode) {
                // Only codes 3 and 6 add a unit. For example, price "9.99" with code 3 becomes
                // "9.99 / " followed by the month string. Every other code shows the price alone.
                case 3:
                    text = item.price + " / " + getString(com.github.weltebex.standby.R.string.month);
                    break;
                case 6:
                    text = item.price + " / " + getString(com.github.weltebex.standby.R.string.year);
                    break;
                default:
                    text = item.price;
            }
            desc.setText(text);

            // events
            itemRoot.setTag(position);
            itemRoot.setOnClickListener(this);
        }

        @Override
        public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Ignores unchecking and any button without an Integer tag; only a check with a tagged
            // position changes the selection.
            Integer position = buttonView != null && buttonView.getTag() instanceof Integer ? (Integer) buttonView.getTag() : null;
            if (!isChecked || position == null) return;
            selectItem(position);
        }

        @Override
        public final void onClick(View v) {
            // Reads back the position tag set in bindItem. A missing or non-Integer tag means the
            // click is ignored.
            Integer position = v != null && v.getTag() instanceof Integer ? (Integer) v.getTag() : null;
            if (position == null) return;
            selectItem(position);
        }

        /**
         * Clears every item's flag, then activates the item at position through getOrNull. An
         * out-of-range position therefore leaves nothing selected instead of throwing.
         */
        public final void selectItem(int position) {
            List<PurchaseManager.PurchaseItem> list = items;
            if (list != null) {
                for (PurchaseManager.PurchaseItem i : list) i.isActive = false;
            }
            PurchaseManager.PurchaseItem selectedItem = items != null ? (PurchaseManager.PurchaseItem) CollectionsKt.getOrNull(items, position) : null;
            if (selectedItem != null) selectedItem.isActive = true;

            // Code 7 shows the purchase label with no hint, and codes 3 and 6 show their own hint
            // with the try-it-free label. Any other code, or no selection at all, gets try-it-free
            // with an empty hint.
            if (selectedItem != null && selectedItem.periodCode == 7) {
                // 单次购买
                if (confirmButton != null)
                    confirmButton.setText(com.github.weltebex.standby.R.string.purchase);
                if (subHint != null)
                    subHint.setText(null);
            } else if (selectedItem != null && selectedItem.periodCode == 3) {
                if (subHint != null)
                    subHint.setText(com.github.weltebex.standby.R.string.desc_month_sub_hint);
                if (confirmButton != null)
                    confirmButton.setText(com.github.weltebex.standby.R.string.try_it_free);
            } else if (selectedItem != null && selectedItem.periodCode == 6) {
                if (subHint != null)
                    subHint.setText(com.github.weltebex.standby.R.string.desc_yearly_sub_hint);
                if (confirmButton != null)
                    confirmButton.setText(com.github.weltebex.standby.R.string.try_it_free);
            } else {
                if (subHint != null)
                    subHint.setText(null);
                if (confirmButton != null)
                    confirmButton.setText(com.github.weltebex.standby.R.string.try_it_free);
            }

            // Rebinds every row, because changing one selection also clears the previously active
            // row.
            notifyDataSetChanged();
        }

    }

} /* class PurchaseProActivity */
