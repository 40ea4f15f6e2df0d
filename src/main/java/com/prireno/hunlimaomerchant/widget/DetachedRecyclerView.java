package com.prireno.hunlimaomerchant.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that tells its adapter when it leaves the window, so the adapter can stop its
 * work.
 */
public class DetachedRecyclerView extends RecyclerView {

    public interface OnDetachedRecyclerListener {
        void onDetached();
    }

    public DetachedRecyclerView(Context context) {
        super(context);
    }

    public DetachedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (getAdapter() instanceof OnDetachedRecyclerListener) {
            ((OnDetachedRecyclerListener) getAdapter()).onDetached();
        }
    }
}
