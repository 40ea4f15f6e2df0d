package com.dalnelix.lib.component;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.dalnelix.lib.interfaces.DisplayableView;

/**
 * ViewHolder that finds child views by id on first use and keeps them, so adapters need no holder
 * class of their own.
 */
public class AutoViewHolder extends RecyclerView.ViewHolder {

    public int viewType;

    private SparseArray<View> mViews = new SparseArray<>();

    public static AutoViewHolder getViewHolder(View itemView, int viewType) {
        AutoViewHolder holder = new AutoViewHolder(itemView);
        holder.viewType = viewType;
        return holder;
    }

    public AutoViewHolder(View itemView) {
        super(itemView);
    }

    public View get(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        return view;
    }

    public TextView getTextView(int id) {
        return (TextView) get(id);
    }

    public void setTextView(int id, CharSequence text) {
        getTextView(id).setText(text);
    }

    /**
     * The view with this id must implement DisplayableView (a NetworkDraweeView, for example).
     */
    public void setNetworkImageView(int id, String url) {
        ((DisplayableView) get(id)).displayImage(url);
    }

    public DisplayableView getAvatarImageView(int id) {
        return (DisplayableView) get(id);
    }
}
