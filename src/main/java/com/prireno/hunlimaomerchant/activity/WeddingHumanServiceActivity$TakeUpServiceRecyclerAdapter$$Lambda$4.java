/*
 * Turns a click on a view into a call to the adapter's _lambda$onBindView$9 with the
 * MallServiceModel captured at creation and the clicked view. The adapter and model are final, so
 * the listener acts on the same model until another listener replaces it on the view.
 */
package com.prireno.hunlimaomerchant.activity;

import android.view.View;

import com.prireno.hunlimaomerchant.model.MallServiceModel;

import java.lang.invoke.LambdaForm$Hidden;

final class WeddingHumanServiceActivity$TakeUpServiceRecyclerAdapter$$Lambda$4 implements View.OnClickListener {
    /**
     * Adapter that handles every click on this listener.
     */
    private final WeddingHumanServiceActivity.TakeUpServiceRecyclerAdapter arg$1;
    /**
     * Model sent with each click. It is fixed when the listener is built.
     */
    private final MallServiceModel arg$2;

    private WeddingHumanServiceActivity$TakeUpServiceRecyclerAdapter$$Lambda$4(WeddingHumanServiceActivity.TakeUpServiceRecyclerAdapter takeUpServiceRecyclerAdapter, MallServiceModel mallServiceModel) {
        this.arg$1 = takeUpServiceRecyclerAdapter;
        this.arg$2 = mallServiceModel;
    }

    private static View.OnClickListener get$Lambda(WeddingHumanServiceActivity.TakeUpServiceRecyclerAdapter takeUpServiceRecyclerAdapter, MallServiceModel mallServiceModel) {
        return new WeddingHumanServiceActivity$TakeUpServiceRecyclerAdapter$$Lambda$4(takeUpServiceRecyclerAdapter, mallServiceModel);
    }

    /**
     * Builds a new listener per call, since each holds its own model. Arguments are stored
     * unchecked.
     */
    public static View.OnClickListener lambdaFactory$(WeddingHumanServiceActivity.TakeUpServiceRecyclerAdapter takeUpServiceRecyclerAdapter, MallServiceModel mallServiceModel) {
        return new WeddingHumanServiceActivity$TakeUpServiceRecyclerAdapter$$Lambda$4(takeUpServiceRecyclerAdapter, mallServiceModel);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        // The model comes before the view, matching _lambda$onBindView$9.
        this.arg$1._lambda$onBindView$9(this.arg$2, view);
    }
}
