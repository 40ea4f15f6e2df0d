/*
 * Turns a View click into a call on the owning WeddingHumanWorkActivity. lambdaFactory$ wraps the
 * activity, and each onClick passes the clicked View to its _lambda$init$1 method. The listener
 * keeps the activity reachable for as long as the view holds it.
 */
package com.prireno.hunlimaomerchant.activity;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final class WeddingHumanWorkActivity$$Lambda$2 implements View.OnClickListener {
    /**
     * Target activity, final and set once in the constructor; every click goes to this same
     * instance.
     */
    private final WeddingHumanWorkActivity arg$1;

    private WeddingHumanWorkActivity$$Lambda$2(WeddingHumanWorkActivity weddingHumanWorkActivity) {
        this.arg$1 = weddingHumanWorkActivity;
    }

    private static View.OnClickListener get$Lambda(WeddingHumanWorkActivity weddingHumanWorkActivity) {
        return new WeddingHumanWorkActivity$$Lambda$2(weddingHumanWorkActivity);
    }

    public static View.OnClickListener lambdaFactory$(WeddingHumanWorkActivity weddingHumanWorkActivity) {
        return new WeddingHumanWorkActivity$$Lambda$2(weddingHumanWorkActivity);
    }

    @LambdaForm$Hidden
    public void onClick(View view) {
        this.arg$1._lambda$init$1(view);
    }
}
