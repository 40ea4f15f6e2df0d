/*
 * Stateless dialog button listener that forwards every click, with its dialog and button index, to
 * the static _lambda$showDownloadHLMDialog$10.
 */
package com.prireno.hunlimaomerchant.activity;

import android.content.DialogInterface;

import java.lang.invoke.LambdaForm$Hidden;

final class WeddingHumanWorkActivity$$Lambda$12 implements DialogInterface.OnClickListener {
    /**
     * Single shared instance; since nothing is captured, lambdaFactory$ returns this same object
     * on every call.
     */
    private static final WeddingHumanWorkActivity$$Lambda$12 instance = new WeddingHumanWorkActivity$$Lambda$12();

    private WeddingHumanWorkActivity$$Lambda$12() {
    }

    public static DialogInterface.OnClickListener lambdaFactory$() {
        return instance;
    }

    @LambdaForm$Hidden
    public void onClick(DialogInterface dialogInterface, int i) {
        WeddingHumanWorkActivity._lambda$showDownloadHLMDialog$10(dialogInterface, i);
    }
}
