/*
 * Click handler that captures a TakeUpWorkRecyclerAdapter and a MallWorkModel and, on each click,
 * passes the model and the clicked View to the adapter's _lambda$onBindView$11. It holds no
 * position, and its fields are final, so one instance always reports the same model.
 */
package com.prireno.hunlimaomerchant.activity;

import android.view.View;

import com.prireno.hunlimaomerchant.model.MallWorkModel;

final class TakeUpWorkClick5Listener implements View.OnClickListener {
    private final WeddingHumanWorkActivity.TakeUpWorkRecyclerAdapter adapter;
    private final MallWorkModel model;

    private TakeUpWorkClick5Listener(WeddingHumanWorkActivity.TakeUpWorkRecyclerAdapter takeUpWorkRecyclerAdapter, MallWorkModel mallWorkModel) {
        this.adapter = takeUpWorkRecyclerAdapter;
        this.model = mallWorkModel;
    }

    private static View.OnClickListener newInstance(WeddingHumanWorkActivity.TakeUpWorkRecyclerAdapter takeUpWorkRecyclerAdapter, MallWorkModel mallWorkModel) {
        return new TakeUpWorkClick5Listener(takeUpWorkRecyclerAdapter, mallWorkModel);
    }

    /**
     * Returns a new instance on each call, so each row gets a listener bound to its own model.
     */
    public static View.OnClickListener lambdaFactory$(WeddingHumanWorkActivity.TakeUpWorkRecyclerAdapter takeUpWorkRecyclerAdapter, MallWorkModel mallWorkModel) {
        return new TakeUpWorkClick5Listener(takeUpWorkRecyclerAdapter, mallWorkModel);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The clicked View is passed through unchanged as the last argument.
        this.adapter._lambda$onBindView$11(this.model, view);
    }
}
