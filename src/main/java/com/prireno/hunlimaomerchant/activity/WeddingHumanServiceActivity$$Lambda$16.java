/*
 * Dialog button listener that captures nothing and passes the dialog and the clicked button to the
 * static _lambda$showDownloadHLMDialog$14 method.
 */
package com.prireno.hunlimaomerchant.activity;

import android.content.DialogInterface;

import java.lang.invoke.LambdaForm$Hidden;

final class WeddingHumanServiceActivity$$Lambda$16 implements DialogInterface.OnClickListener {
    /**
     * One shared instance is enough because no per-call state exists.
     */
    private static final WeddingHumanServiceActivity$$Lambda$16 instance = new WeddingHumanServiceActivity$$Lambda$16();

    private WeddingHumanServiceActivity$$Lambda$16() {
    }

    public static DialogInterface.OnClickListener lambdaFactory$() {
        // Always returns that same object, never a new one.
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(DialogInterface dialogInterface, int i) {
        WeddingHumanServiceActivity._lambda$showDownloadHLMDialog$14(dialogInterface, i);
    }
}
