/*
 * Routes a PopupWindow's dismissal to the activity's hideCategoryWindow, so each dismissal of the
 * popup runs the cleanup the activity defines there.
 */
package com.prireno.hunlimaomerchant.activity;

import android.widget.PopupWindow;

import java.lang.invoke.LambdaForm$Hidden;

final class WeddingHumanWorkActivity$$Lambda$11 implements PopupWindow.OnDismissListener {
    /**
     * Activity that owns the popup; the listener holds it for as long as the popup keeps this
     * listener registered.
     */
    private final WeddingHumanWorkActivity arg$1;

    private WeddingHumanWorkActivity$$Lambda$11(WeddingHumanWorkActivity weddingHumanWorkActivity) {
        this.arg$1 = weddingHumanWorkActivity;
    }

    private static PopupWindow.OnDismissListener get$Lambda(WeddingHumanWorkActivity weddingHumanWorkActivity) {
        return new WeddingHumanWorkActivity$$Lambda$11(weddingHumanWorkActivity);
    }

    public static PopupWindow.OnDismissListener lambdaFactory$(WeddingHumanWorkActivity weddingHumanWorkActivity) {
        return new WeddingHumanWorkActivity$$Lambda$11(weddingHumanWorkActivity);
    }

    @LambdaForm$Hidden
    public void onDismiss() {
        this.arg$1.hideCategoryWindow();
    }
}
