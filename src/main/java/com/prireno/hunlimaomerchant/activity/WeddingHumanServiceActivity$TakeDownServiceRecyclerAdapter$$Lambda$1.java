/*
 * Click listener for TakeDownServiceRecyclerAdapter. It pairs the adapter with one
 * MallServiceModel and, on each click, calls the adapter's _lambda$onBindView$3 with that model
 * and the clicked view. The model is fixed at creation, so a click acts on the model the listener
 * was built with even if the view has since shown other data. Set a fresh listener whenever the
 * view is bound to a different item.
 */
package com.prireno.hunlimaomerchant.activity;

import android.view.View;

import com.prireno.hunlimaomerchant.model.MallServiceModel;

import java.lang.invoke.LambdaForm$Hidden;

final class WeddingHumanServiceActivity$TakeDownServiceRecyclerAdapter$$Lambda$1 implements View.OnClickListener {
    private final WeddingHumanServiceActivity.TakeDownServiceRecyclerAdapter arg$1;
    /**
     * Kept alive by the listener for as long as some view holds the listener.
     */
    private final MallServiceModel arg$2;

    private WeddingHumanServiceActivity$TakeDownServiceRecyclerAdapter$$Lambda$1(WeddingHumanServiceActivity.TakeDownServiceRecyclerAdapter $this, MallServiceModel mallServiceModel) {
        this.arg$1 = $this;
        this.arg$2 = mallServiceModel;
    }

    private static View.OnClickListener get$Lambda(WeddingHumanServiceActivity.TakeDownServiceRecyclerAdapter $this, MallServiceModel mallServiceModel) {
        return new WeddingHumanServiceActivity$TakeDownServiceRecyclerAdapter$$Lambda$1($this, mallServiceModel);
    }

    public static View.OnClickListener lambdaFactory$(WeddingHumanServiceActivity.TakeDownServiceRecyclerAdapter $this, MallServiceModel mallServiceModel) {
        return new WeddingHumanServiceActivity$TakeDownServiceRecyclerAdapter$$Lambda$1($this, mallServiceModel);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        // Runs on the thread that dispatches the click and passes the clicked view as the second
        // argument.
        this.arg$1._lambda$onBindView$3(this.arg$2, view);
    }
}
