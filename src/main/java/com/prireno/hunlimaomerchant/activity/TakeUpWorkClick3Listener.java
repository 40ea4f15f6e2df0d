/*
 * Click handler for a row of TakeUpWorkRecyclerAdapter: it captures the adapter, a MallWorkModel
 * and a position when built, and on each click passes them with the clicked View to the adapter's
 * _lambda$onBindView$7. It has the same shape as its sibling click listeners and differs only in
 * the adapter method it calls.
 */
package com.prireno.hunlimaomerchant.activity;

import android.view.View;

import com.prireno.hunlimaomerchant.model.MallWorkModel;

final class TakeUpWorkClick3Listener implements View.OnClickListener {
    private final WeddingHumanWorkActivity.TakeUpWorkRecyclerAdapter adapter;
    private final MallWorkModel model;
    /**
     * Final, so a later click reports the position passed to the factory even if the row it was
     * bound to has since moved.
     */
    private final int position;

    private TakeUpWorkClick3Listener(WeddingHumanWorkActivity.TakeUpWorkRecyclerAdapter takeUpWorkRecyclerAdapter, MallWorkModel mallWorkModel, int i) {
        this.adapter = takeUpWorkRecyclerAdapter;
        this.model = mallWorkModel;
        this.position = i;
    }

    private static View.OnClickListener newInstance(WeddingHumanWorkActivity.TakeUpWorkRecyclerAdapter takeUpWorkRecyclerAdapter, MallWorkModel mallWorkModel, int i) {
        return new TakeUpWorkClick3Listener(takeUpWorkRecyclerAdapter, mallWorkModel, i);
    }

    /**
     * Each call builds a separate instance, so two rows never share captured values.
     */
    public static View.OnClickListener lambdaFactory$(WeddingHumanWorkActivity.TakeUpWorkRecyclerAdapter takeUpWorkRecyclerAdapter, MallWorkModel mallWorkModel, int i) {
        return new TakeUpWorkClick3Listener(takeUpWorkRecyclerAdapter, mallWorkModel, i);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.adapter._lambda$onBindView$7(this.model, this.position, view);
    }
}
