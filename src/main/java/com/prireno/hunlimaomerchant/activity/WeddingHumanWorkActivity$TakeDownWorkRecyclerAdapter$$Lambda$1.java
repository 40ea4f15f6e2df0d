/*
 * Turns a click on a row of the take-down adapter into a call on that adapter. The listener keeps
 * the adapter and one MallWorkModel, both given when it is made. onClick passes that model and the
 * clicked view to _lambda$onBindView$3. The model acted on is always the one supplied at creation,
 * whatever the row shows later.
 */
package com.prireno.hunlimaomerchant.activity;

import android.view.View;

import com.prireno.hunlimaomerchant.model.MallWorkModel;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class WeddingHumanWorkActivity$TakeDownWorkRecyclerAdapter$$Lambda$1 implements View.OnClickListener {
    private final WeddingHumanWorkActivity.TakeDownWorkRecyclerAdapter arg$1;
    /**
     * This model is captured once and is final. A listener left on a view that now shows a
     * different item would still act on this model.
     */
    private final MallWorkModel arg$2;

    private WeddingHumanWorkActivity$TakeDownWorkRecyclerAdapter$$Lambda$1(WeddingHumanWorkActivity.TakeDownWorkRecyclerAdapter takeDownWorkRecyclerAdapter, MallWorkModel mallWorkModel) {
        this.arg$1 = takeDownWorkRecyclerAdapter;
        this.arg$2 = mallWorkModel;
    }

    private static View.OnClickListener get$Lambda(WeddingHumanWorkActivity.TakeDownWorkRecyclerAdapter takeDownWorkRecyclerAdapter, MallWorkModel mallWorkModel) {
        return new WeddingHumanWorkActivity$TakeDownWorkRecyclerAdapter$$Lambda$1(takeDownWorkRecyclerAdapter, mallWorkModel);
    }

    /**
     * Each call makes a new listener. Binding a row with a fresh model therefore needs a fresh
     * call here.
     */
    public static View.OnClickListener lambdaFactory$(WeddingHumanWorkActivity.TakeDownWorkRecyclerAdapter takeDownWorkRecyclerAdapter, MallWorkModel mallWorkModel) {
        return new WeddingHumanWorkActivity$TakeDownWorkRecyclerAdapter$$Lambda$1(takeDownWorkRecyclerAdapter, mallWorkModel);
    }

    @LambdaForm$Hidden
    public void onClick(View view) {
        // The view passed on is the one that was clicked, so the adapter can tell which of its
        // views fired.
        this.arg$1._lambda$onBindView$3(this.arg$2, view);
    }
}
