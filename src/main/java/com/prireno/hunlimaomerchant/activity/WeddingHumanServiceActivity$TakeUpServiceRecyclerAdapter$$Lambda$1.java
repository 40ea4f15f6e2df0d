/*
 * Turns a click on a view into a call to the adapter's _lambda$onBindView$3, passing the
 * MallServiceModel captured when the listener was built, followed by the clicked view. Each
 * listener is tied to one adapter and one model for its whole life, because both fields are final.
 */
package com.prireno.hunlimaomerchant.activity;

import android.view.View;

import com.prireno.hunlimaomerchant.model.MallServiceModel;

import java.lang.invoke.LambdaForm$Hidden;

final class WeddingHumanServiceActivity$TakeUpServiceRecyclerAdapter$$Lambda$1 implements View.OnClickListener {
    /**
     * Adapter that handles every click this listener receives.
     */
    private final WeddingHumanServiceActivity.TakeUpServiceRecyclerAdapter arg$1;
    /**
     * Model handed to the adapter on each click. It is fixed at construction, so a listener keeps
     * acting on this model until a new listener replaces it on the view.
     */
    private final MallServiceModel arg$2;

    private WeddingHumanServiceActivity$TakeUpServiceRecyclerAdapter$$Lambda$1(WeddingHumanServiceActivity.TakeUpServiceRecyclerAdapter takeUpServiceRecyclerAdapter, MallServiceModel mallServiceModel) {
        this.arg$1 = takeUpServiceRecyclerAdapter;
        this.arg$2 = mallServiceModel;
    }

    private static View.OnClickListener get$Lambda(WeddingHumanServiceActivity.TakeUpServiceRecyclerAdapter takeUpServiceRecyclerAdapter, MallServiceModel mallServiceModel) {
        return new WeddingHumanServiceActivity$TakeUpServiceRecyclerAdapter$$Lambda$1(takeUpServiceRecyclerAdapter, mallServiceModel);
    }

    /**
     * Builds a new listener on each call, since each one holds its own model. Both arguments are
     * stored as given, with no null check.
     */
    public static View.OnClickListener lambdaFactory$(WeddingHumanServiceActivity.TakeUpServiceRecyclerAdapter takeUpServiceRecyclerAdapter, MallServiceModel mallServiceModel) {
        return new WeddingHumanServiceActivity$TakeUpServiceRecyclerAdapter$$Lambda$1(takeUpServiceRecyclerAdapter, mallServiceModel);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        // The model goes before the view, matching the parameter order of _lambda$onBindView$3.
        this.arg$1._lambda$onBindView$3(this.arg$2, view);
    }
}
