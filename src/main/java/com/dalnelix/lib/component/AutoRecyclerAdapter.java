/*
 * Generic RecyclerView adapter base that holds a list of items and turns the framework's
 * position-based callbacks into typed per-item hooks. A subclass supplies a layout ID per view
 * type and binds each item. The final framework overrides inflate that layout, look up the item by
 * position, and pass item ID and view type queries to overridable per-item versions. Clicks and
 * long clicks on each row's itemView go to hooks that do nothing by default.
 */
package com.dalnelix.lib.component;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class AutoRecyclerAdapter<T> extends RecyclerView.Adapter<AutoViewHolder> {

    private LayoutInflater inflater;
    protected Context context;
    /**
     * May be null; getItemCount then reports zero items.
     */
    protected List<T> dataList;

    @LayoutRes
    public abstract int onCreateViewLayoutID(int viewType);

    public abstract void onBindView(AutoViewHolder holder, T itemData, int position);

    /**
     * Called with the item captured at bind time, but with the holder's adapter position read at
     * click time.
     */
    protected void onItemClick(AutoViewHolder holder, T itemData, int position) {
    }

    /**
     * The return value is the long-click result, so the default false leaves the long press
     * unconsumed.
     */
    protected boolean onItemLongClick(AutoViewHolder holder, T itemData, int position) {
        return false;
    }

    /**
     * Backs the final getItemId(int); the default reports NO_ID for every item.
     */
    protected long getItemId(T itemData, int position) {
        return RecyclerView.NO_ID;
    }

    /**
     * Backs the final getItemViewType(int); the default keeps the base adapter's single view type
     * 0 for every position.
     */
    protected int getItemViewType(T itemData, int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Returns null instead of throwing for positions outside the list, such as -1 or a position
     * equal to the list size.
     */
    @Nullable
    public T getItemData(int position) {
        if (position >= 0 && position < dataList.size()) {
            return dataList.get(position);
        }
        return null;
    }

    public AutoRecyclerAdapter(Context context, List<T> dataList) {
        this.context = context;
        this.dataList = dataList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final AutoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the layout params are resolved.
        View view = inflater.inflate(onCreateViewLayoutID(viewType), parent, false);
        return AutoViewHolder.getViewHolder(view, viewType);
    }

    @Override
    public final void onBindViewHolder(final AutoViewHolder holder, int position) {
        // The item is read once per bind, and both listeners below reuse this same object until
        // the holder is bound again.
        final T data = getItemData(position);
        onBindView(holder, data, position);
        if (holder.itemView != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is re-read on each click because items can move after binding
                    // without a rebind.
                    onItemClick(holder, data, holder.getAdapterPosition());
                }
            });
            // The long-click listener goes on itemView as well.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true here consumes the long press, so no click follows it.
                    return onItemLongClick(holder, data, holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public final long getItemId(int position) {
        return getItemId(getItemData(position), position);
    }

    @Override
    public final int getItemViewType(int position) {
        return getItemViewType(getItemData(position), position);
    }
}
