/*
 * Click handler for a row of TakeUpWorkRecyclerAdapter: it captures the adapter, a MallWorkModel
 * and a position when built, and on each click passes all three plus the clicked View to the
 * adapter's _lambda$onBindView$5. The constructor is private, so instances come only from the
 * static factories, and all fields are final.
 */
package com.prireno.hunlimaomerchant.activity;

import android.view.View;

import com.prireno.hunlimaomerchant.model.MallWorkModel;

final class TakeUpWorkClick2Listener implements View.OnClickListener {
    private final WeddingHumanWorkActivity.TakeUpWorkRecyclerAdapter adapter;
    private final MallWorkModel model;
    /**
     * Captured once at creation and final, so a click reports the position given to the factory,
     * not one looked up when the click happens.
     */
    private final int position;

    private TakeUpWorkClick2Listener(WeddingHumanWorkActivity.TakeUpWorkRecyclerAdapter takeUpWorkRecyclerAdapter, MallWorkModel mallWorkModel, int i) {
        this.adapter = takeUpWorkRecyclerAdapter;
        this.model = mallWorkModel;
        this.position = i;
    }

    private static View.OnClickListener newInstance(WeddingHumanWorkActivity.TakeUpWorkRecyclerAdapter takeUpWorkRecyclerAdapter, MallWorkModel mallWorkModel, int i) {
        return new TakeUpWorkClick2Listener(takeUpWorkRecyclerAdapter, mallWorkModel, i);
    }

    /**
     * Returns a new listener on each call, so each bound row keeps its own model and position
     * rather than sharing one instance.
     */
    public static View.OnClickListener lambdaFactory$(WeddingHumanWorkActivity.TakeUpWorkRecyclerAdapter takeUpWorkRecyclerAdapter, MallWorkModel mallWorkModel, int i) {
        return new TakeUpWorkClick2Listener(takeUpWorkRecyclerAdapter, mallWorkModel, i);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.adapter._lambda$onBindView$5(this.model, this.position, view);
    }
}
