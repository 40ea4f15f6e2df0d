/*
 * Dialog button listener that holds one activity and passes the dialog and the clicked button
 * value to the activity's _lambda$showDownloadHLMDialog$15 method.
 */
package com.prireno.hunlimaomerchant.activity;

import android.content.DialogInterface;

import java.lang.invoke.LambdaForm$Hidden;

final class WeddingHumanServiceActivity$$Lambda$17 implements DialogInterface.OnClickListener {
    private final WeddingHumanServiceActivity arg$1;

    private WeddingHumanServiceActivity$$Lambda$17(WeddingHumanServiceActivity weddingHumanServiceActivity) {
        this.arg$1 = weddingHumanServiceActivity;
    }

    private static DialogInterface.OnClickListener get$Lambda(WeddingHumanServiceActivity weddingHumanServiceActivity) {
        return new WeddingHumanServiceActivity$$Lambda$17(weddingHumanServiceActivity);
    }

    public static DialogInterface.OnClickListener lambdaFactory$(WeddingHumanServiceActivity weddingHumanServiceActivity) {
        // A new instance per call, bound to the given activity.
        return new WeddingHumanServiceActivity$$Lambda$17(weddingHumanServiceActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(DialogInterface dialogInterface, int i) {
        // The int is the button identifier the dialog supplies, forwarded unchanged so the
        // activity method can tell which button was pressed.
        this.arg$1._lambda$showDownloadHLMDialog$15(dialogInterface, i);
    }
}
