/*
 * PopupWindow dismiss listener that holds one activity and calls its hideCategoryWindow method
 * each time the popup closes.
 */
package com.prireno.hunlimaomerchant.activity;

import android.widget.PopupWindow;

import java.lang.invoke.LambdaForm$Hidden;

final class WeddingHumanServiceActivity$$Lambda$15 implements PopupWindow.OnDismissListener {
    private final WeddingHumanServiceActivity arg$1;

    private WeddingHumanServiceActivity$$Lambda$15(WeddingHumanServiceActivity weddingHumanServiceActivity) {
        this.arg$1 = weddingHumanServiceActivity;
    }

    private static PopupWindow.OnDismissListener get$Lambda(WeddingHumanServiceActivity weddingHumanServiceActivity) {
        return new WeddingHumanServiceActivity$$Lambda$15(weddingHumanServiceActivity);
    }

    public static PopupWindow.OnDismissListener lambdaFactory$(WeddingHumanServiceActivity weddingHumanServiceActivity) {
        // Returns a new listener per call; it captures only the activity, so every instance
        // behaves identically.
        return new WeddingHumanServiceActivity$$Lambda$15(weddingHumanServiceActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void onDismiss() {
        // Runs on every dismissal, whether the window was closed by code or by a touch outside it,
        // so hideCategoryWindow must tolerate repeated calls.
        this.arg$1.hideCategoryWindow();
    }
}
