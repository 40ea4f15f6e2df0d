/*
 * Dialog button listener that carries an activity, a boolean array, an int and an Rx subscriber,
 * and passes all four plus the dialog and the clicked button to the activity's _lambda$null$19
 * method.
 */
package com.prireno.hunlimaomerchant.activity;

import android.content.DialogInterface;

import java.lang.invoke.LambdaForm$Hidden;

import rx.Subscriber;

final class WeddingHumanServiceActivity$$Lambda$23 implements DialogInterface.OnClickListener {
    private final WeddingHumanServiceActivity arg$1;
    /**
     * Kept by reference, so any element the activity method sets stays visible to other code
     * holding the same array.
     */
    private final boolean[] arg$2;
    private final int arg$3;
    /**
     * Subscriber fixed at creation and passed on every click, so the activity method can deliver
     * its outcome to it.
     */
    private final Subscriber arg$4;

    private WeddingHumanServiceActivity$$Lambda$23(WeddingHumanServiceActivity weddingHumanServiceActivity, boolean[] flags, int i, Subscriber subscriber) {
        this.arg$1 = weddingHumanServiceActivity;
        this.arg$2 = flags;
        this.arg$3 = i;
        this.arg$4 = subscriber;
    }

    private static DialogInterface.OnClickListener get$Lambda(WeddingHumanServiceActivity weddingHumanServiceActivity, boolean[] flags, int i, Subscriber subscriber) {
        return new WeddingHumanServiceActivity$$Lambda$23(weddingHumanServiceActivity, flags, i, subscriber);
    }

    public static DialogInterface.OnClickListener lambdaFactory$(WeddingHumanServiceActivity weddingHumanServiceActivity, boolean[] flags, int i, Subscriber subscriber) {
        // Returns a new listener each call; its captured values never change afterwards.
        return new WeddingHumanServiceActivity$$Lambda$23(weddingHumanServiceActivity, flags, i, subscriber);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(DialogInterface dialogInterface, int i) {
        // The activity receives the captured int first and the dialog's button identifier last.
        this.arg$1._lambda$null$19(this.arg$2, this.arg$3, this.arg$4, dialogInterface, i);
    }
}
