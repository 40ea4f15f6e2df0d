/*
 * Forwards a click on a view to the adapter's _lambda$onBindView$11, passing the MallServiceModel
 * captured at creation and then the clicked view. Both references are final, so a given listener
 * always reports the same model, however often it is clicked.
 */
package com.prireno.hunlimaomerchant.activity;

import android.view.View;

import com.prireno.hunlimaomerchant.model.MallServiceModel;

import java.lang.invoke.LambdaForm$Hidden;

final class WeddingHumanServiceActivity$TakeUpServiceRecyclerAdapter$$Lambda$5 implements View.OnClickListener {
    /**
     * Adapter that receives each click.
     */
    private final WeddingHumanServiceActivity.TakeUpServiceRecyclerAdapter arg$1;
    /**
     * Model passed on every click. It is bound at construction and never changes.
     */
    private final MallServiceModel arg$2;

    private WeddingHumanServiceActivity$TakeUpServiceRecyclerAdapter$$Lambda$5(WeddingHumanServiceActivity.TakeUpServiceRecyclerAdapter takeUpServiceRecyclerAdapter, MallServiceModel mallServiceModel) {
        this.arg$1 = takeUpServiceRecyclerAdapter;
        this.arg$2 = mallServiceModel;
    }

    private static View.OnClickListener get$Lambda(WeddingHumanServiceActivity.TakeUpServiceRecyclerAdapter takeUpServiceRecyclerAdapter, MallServiceModel mallServiceModel) {
        return new WeddingHumanServiceActivity$TakeUpServiceRecyclerAdapter$$Lambda$5(takeUpServiceRecyclerAdapter, mallServiceModel);
    }

    /**
     * Creates a separate listener on each call so that each keeps its own model. No null checks
     * are made.
     */
    public static View.OnClickListener lambdaFactory$(WeddingHumanServiceActivity.TakeUpServiceRecyclerAdapter takeUpServiceRecyclerAdapter, MallServiceModel mallServiceModel) {
        return new WeddingHumanServiceActivity$TakeUpServiceRecyclerAdapter$$Lambda$5(takeUpServiceRecyclerAdapter, mallServiceModel);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        // Argument order is model, then view, as _lambda$onBindView$11 requires.
        this.arg$1._lambda$onBindView$11(this.arg$2, view);
    }
}
