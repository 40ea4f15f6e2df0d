/*
 * Click listener that holds one activity and, on each click, passes the clicked view to that
 * activity's _lambda$onOptionsItemSelected$0 method; it keeps no other state.
 */
package com.prireno.hunlimaomerchant.activity;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final class WeddingHumanServiceActivity$$Lambda$1 implements View.OnClickListener {
    /**
     * Target activity, set once at construction; it stays reachable for as long as this listener
     * is registered on a view.
     */
    private final WeddingHumanServiceActivity arg$1;

    private WeddingHumanServiceActivity$$Lambda$1(WeddingHumanServiceActivity weddingHumanServiceActivity) {
        this.arg$1 = weddingHumanServiceActivity;
    }

    private static View.OnClickListener get$Lambda(WeddingHumanServiceActivity weddingHumanServiceActivity) {
        return new WeddingHumanServiceActivity$$Lambda$1(weddingHumanServiceActivity);
    }

    public static View.OnClickListener lambdaFactory$(WeddingHumanServiceActivity weddingHumanServiceActivity) {
        // Returns a new instance on every call, so two registrations never share one listener
        // object.
        return new WeddingHumanServiceActivity$$Lambda$1(weddingHumanServiceActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        this.arg$1._lambda$onOptionsItemSelected$0(view);
    }
}
