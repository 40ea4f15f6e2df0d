/*
 * Click handler that captures a TakeUpWorkRecyclerAdapter and a MallWorkModel and, on each click,
 * forwards the model and the clicked View to the adapter's _lambda$onBindView$9. Unlike the
 * listeners that carry a position, it passes no index, so the adapter method receives only the
 * model and the view.
 */
package com.prireno.hunlimaomerchant.activity;

import android.view.View;

import com.prireno.hunlimaomerchant.model.MallWorkModel;

final class TakeUpWorkClick4Listener implements View.OnClickListener {
    private final WeddingHumanWorkActivity.TakeUpWorkRecyclerAdapter adapter;
    private final MallWorkModel model;

    private TakeUpWorkClick4Listener(WeddingHumanWorkActivity.TakeUpWorkRecyclerAdapter takeUpWorkRecyclerAdapter, MallWorkModel mallWorkModel) {
        this.adapter = takeUpWorkRecyclerAdapter;
        this.model = mallWorkModel;
    }

    private static View.OnClickListener newInstance(WeddingHumanWorkActivity.TakeUpWorkRecyclerAdapter takeUpWorkRecyclerAdapter, MallWorkModel mallWorkModel) {
        return new TakeUpWorkClick4Listener(takeUpWorkRecyclerAdapter, mallWorkModel);
    }

    /**
     * Builds a new listener on every call; the private constructor leaves this factory and
     * newInstance as the only ways to create one.
     */
    public static View.OnClickListener lambdaFactory$(WeddingHumanWorkActivity.TakeUpWorkRecyclerAdapter takeUpWorkRecyclerAdapter, MallWorkModel mallWorkModel) {
        return new TakeUpWorkClick4Listener(takeUpWorkRecyclerAdapter, mallWorkModel);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The model is the one captured at creation, not read from the view at click time.
        this.adapter._lambda$onBindView$9(this.model, view);
    }
}
