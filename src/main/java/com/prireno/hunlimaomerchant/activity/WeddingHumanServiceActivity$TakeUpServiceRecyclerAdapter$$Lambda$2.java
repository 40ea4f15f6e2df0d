/*
 * Turns a view click into a call to the adapter's _lambda$onBindView$5 with three values: a
 * MallServiceModel and an int, both captured when the listener was built, then the clicked view.
 * Because the int is copied at construction, later changes to the variable it came from are not
 * seen by the click.
 */
package com.prireno.hunlimaomerchant.activity;

import android.view.View;

import com.prireno.hunlimaomerchant.model.MallServiceModel;

import java.lang.invoke.LambdaForm$Hidden;

final class WeddingHumanServiceActivity$TakeUpServiceRecyclerAdapter$$Lambda$2 implements View.OnClickListener {
    /**
     * Adapter that handles every click.
     */
    private final WeddingHumanServiceActivity.TakeUpServiceRecyclerAdapter arg$1;
    /**
     * Model passed first on each click. It stays fixed for this listener's life.
     */
    private final MallServiceModel arg$2;
    /**
     * Primitive copied when the listener is built. A click reports this value, not the current
     * value of its source.
     */
    private final int arg$3;

    private WeddingHumanServiceActivity$TakeUpServiceRecyclerAdapter$$Lambda$2(WeddingHumanServiceActivity.TakeUpServiceRecyclerAdapter takeUpServiceRecyclerAdapter, MallServiceModel mallServiceModel, int i) {
        this.arg$1 = takeUpServiceRecyclerAdapter;
        this.arg$2 = mallServiceModel;
        this.arg$3 = i;
    }

    private static View.OnClickListener get$Lambda(WeddingHumanServiceActivity.TakeUpServiceRecyclerAdapter takeUpServiceRecyclerAdapter, MallServiceModel mallServiceModel, int i) {
        return new WeddingHumanServiceActivity$TakeUpServiceRecyclerAdapter$$Lambda$2(takeUpServiceRecyclerAdapter, mallServiceModel, i);
    }

    /**
     * Makes a new listener per call so each one carries its own model and int. Nothing is
     * validated here.
     */
    public static View.OnClickListener lambdaFactory$(WeddingHumanServiceActivity.TakeUpServiceRecyclerAdapter takeUpServiceRecyclerAdapter, MallServiceModel mallServiceModel, int i) {
        return new WeddingHumanServiceActivity$TakeUpServiceRecyclerAdapter$$Lambda$2(takeUpServiceRecyclerAdapter, mallServiceModel, i);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        // The argument order is model, int, then view, and must match _lambda$onBindView$5.
        this.arg$1._lambda$onBindView$5(this.arg$2, this.arg$3, view);
    }
}
