/*
 * Carries a single public show flag as an event payload.
 */
package com.prireno.hunlimaomerchant.bus.event;

public class BottomBarShadowEvent {
    public boolean show;

    public BottomBarShadowEvent(boolean show) {
        this.show = show;
    }
}
