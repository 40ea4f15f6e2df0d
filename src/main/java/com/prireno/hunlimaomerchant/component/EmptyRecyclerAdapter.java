/*
 * Base adapter that shows one placeholder row when the subclass reports no items and gives a
 * non-zero empty layout id. In that case getItemCount returns 1, getItemViewType returns the
 * reserved type for position 0, and creation and binding go to the empty hooks instead of the
 * normal ones. Subclasses supply counts, layouts and binding through the abstract methods, and the
 * Adapter overrides are final, so this routing cannot be bypassed.
 */
package com.prireno.hunlimaomerchant.component;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnelix.lib.component.AutoViewHolder;

//adapter基类
public abstract class EmptyRecyclerAdapter extends RecyclerView.Adapter<AutoViewHolder> {
    /**
     * Types returned by getNormalItemViewType must not equal this value, or normal rows would be
     * inflated and bound as the empty view.
     */
    private final int TYPE_EMPTY = 0x99;

    @Override
    public final AutoViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        int layoutId;
        if (type == TYPE_EMPTY)
            layoutId = onCreateEmptyViewLayoutID();
        else
            layoutId = onCreateNormalViewLayoutID(type);
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
        return AutoViewHolder.getViewHolder(view, type);
    }

    @Override
    public final void onBindViewHolder(AutoViewHolder itemViewHolder, int i) {
        if (itemViewHolder.viewType == TYPE_EMPTY) {
            onBindEmptyView(itemViewHolder);
        } else {
            onBindNormalViewHolder(itemViewHolder, i);
        }
    }

    public void onBindEmptyView(AutoViewHolder itemViewHolder) {

    }

    public abstract void onBindNormalViewHolder(AutoViewHolder itemViewHolder, int i);

    @LayoutRes
    public abstract int onCreateEmptyViewLayoutID();

    @LayoutRes
    public abstract int onCreateNormalViewLayoutID(int viewType);

    public abstract int getNormalItemCount();

    @Override
    public final int getItemCount() {
        int itemCount = getNormalItemCount();
        // Returning 0 for the empty layout id turns the placeholder off, leaving an empty list.
        return itemCount == 0 && onCreateEmptyViewLayoutID() != 0 ? 1 : itemCount;
    }

    @Override
    public final int getItemViewType(int position) {
        return (position == 0 && getNormalItemCount() == 0 && onCreateEmptyViewLayoutID() != 0) ?
                TYPE_EMPTY : getNormalItemViewType(position);
    }

    public int getNormalItemViewType(int position) {
        return 0;
    }
}
