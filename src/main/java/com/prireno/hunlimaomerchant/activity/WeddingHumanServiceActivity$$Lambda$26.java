/*
 * Dialog dismiss listener that carries a boolean array and an Rx subscriber and passes both, with
 * the dialog, to the static _lambda$null$17 method when the dialog closes.
 */
package com.prireno.hunlimaomerchant.activity;

import android.content.DialogInterface;

import java.lang.invoke.LambdaForm$Hidden;

import rx.Subscriber;

final class WeddingHumanServiceActivity$$Lambda$26 implements DialogInterface.OnDismissListener {
    /**
     * Held by reference, so elements written before dismissal are what the static method reads.
     */
    private final boolean[] arg$1;
    private final Subscriber arg$2;

    private WeddingHumanServiceActivity$$Lambda$26(boolean[] flags, Subscriber subscriber) {
        this.arg$1 = flags;
        this.arg$2 = subscriber;
    }

    private static DialogInterface.OnDismissListener get$Lambda(boolean[] flags, Subscriber subscriber) {
        return new WeddingHumanServiceActivity$$Lambda$26(flags, subscriber);
    }

    public static DialogInterface.OnDismissListener lambdaFactory$(boolean[] flags, Subscriber subscriber) {
        // Takes no activity because the method it calls is static.
        return new WeddingHumanServiceActivity$$Lambda$26(flags, subscriber);
    }

    @Override
    @LambdaForm$Hidden
    public void onDismiss(DialogInterface dialogInterface) {
        // Runs on each dismissal, including one that follows a button click.
        WeddingHumanServiceActivity._lambda$null$17(this.arg$1, this.arg$2, dialogInterface);
    }
}
