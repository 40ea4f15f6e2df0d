/*
 * Callback pair that takes a Calendar day: onAddRest and onAddOtherJob.
 */
package com.prireno.hunlimaomerchant.widget;

import java.util.Calendar;

public interface OnCalendarListener {
    void onAddRest(Calendar day);
    void onAddOtherJob(Calendar day);
}
