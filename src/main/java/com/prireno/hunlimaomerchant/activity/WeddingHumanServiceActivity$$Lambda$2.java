/*
 * Click listener that holds one activity and, on each click, passes the clicked view to the
 * activity's _lambda$init$1 method.
 */
package com.prireno.hunlimaomerchant.activity;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final class WeddingHumanServiceActivity$$Lambda$2 implements View.OnClickListener {
    private final WeddingHumanServiceActivity arg$1;

    private WeddingHumanServiceActivity$$Lambda$2(WeddingHumanServiceActivity weddingHumanServiceActivity) {
        // The activity is kept for the lifetime of the listener, so it cannot be collected while a
        // view still holds this listener.
        this.arg$1 = weddingHumanServiceActivity;
    }

    private static View.OnClickListener get$Lambda(WeddingHumanServiceActivity weddingHumanServiceActivity) {
        return new WeddingHumanServiceActivity$$Lambda$2(weddingHumanServiceActivity);
    }

    public static View.OnClickListener lambdaFactory$(WeddingHumanServiceActivity weddingHumanServiceActivity) {
        // Returns a new listener each time it is called.
        return new WeddingHumanServiceActivity$$Lambda$2(weddingHumanServiceActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        this.arg$1._lambda$init$1(view);
    }
}
