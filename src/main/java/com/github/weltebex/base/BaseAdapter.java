package com.github.weltebex.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.github.weltebex.standby.R;

import java.util.List;

// A list of items shown in rows of the buy screen's item layout
public abstract class BaseAdapter extends RecyclerView.Adapter<BaseAdapter.ItemViewHolder> {
    /**
     * May be null, which shows an empty list. Set it, then call notifyDataSetChanged.
     */
    public List items;

    public BaseAdapter() {
        // Only notifyDataSetChanged reaches onDataChanged; item-level notifications such as
        // inserts or removals do not.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                onDataChanged();
            }
        });
    }

    public abstract void bindItem(ItemViewHolder holder, Object item, int position);

    public abstract void onDataChanged();

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses item_purchase whatever the viewType. attachToRoot is false because
        // RecyclerView adds the row itself.
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_purchase, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Throws if items shrank without a notify.
        bindItem(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        public View findView(int id) {
            return itemView.findViewById(id);
        }
    }
}
