/*
 * Dialog button listener bound to one activity. Each click passes the DialogInterface and the
 * pressed button index to the activity's instance method _lambda$showDownloadHLMDialog$11.
 */
package com.prireno.hunlimaomerchant.activity;

import android.content.DialogInterface;

import java.lang.invoke.LambdaForm$Hidden;

final class WeddingHumanWorkActivity$$Lambda$13 implements DialogInterface.OnClickListener {
    /**
     * Unlike the static listener in WeddingHumanWorkActivity$$Lambda$12, this one needs the
     * activity instance. Each lambdaFactory$ call therefore builds a new object instead of
     * returning a shared one.
     */
    private final WeddingHumanWorkActivity arg$1;

    private WeddingHumanWorkActivity$$Lambda$13(WeddingHumanWorkActivity weddingHumanWorkActivity) {
        this.arg$1 = weddingHumanWorkActivity;
    }

    private static DialogInterface.OnClickListener get$Lambda(WeddingHumanWorkActivity weddingHumanWorkActivity) {
        return new WeddingHumanWorkActivity$$Lambda$13(weddingHumanWorkActivity);
    }

    public static DialogInterface.OnClickListener lambdaFactory$(WeddingHumanWorkActivity weddingHumanWorkActivity) {
        return new WeddingHumanWorkActivity$$Lambda$13(weddingHumanWorkActivity);
    }

    @LambdaForm$Hidden
    public void onClick(DialogInterface dialogInterface, int i) {
        this.arg$1._lambda$showDownloadHLMDialog$11(dialogInterface, i);
    }
}
