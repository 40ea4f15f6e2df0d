/*
 * Maps schedule plans and push-message operations to the marker drawables and colors the UI shows
 * for them, reading each one from the app resources through the given Context. The two drawable
 * methods share one palette: Plan.Appointment and Operation.Appoint both give the pink circle,
 * Reservation and Reserve both give the blue one, and Rest, OtherJob, Activity and Cancel match by
 * name. Anything unmatched falls back to a fully transparent fill.
 */
package com.prireno.hunlimaomerchant.helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.model.ScheduleMessageContent;
import com.prireno.hunlimaomerchant.model.ScheduleModel;

public class PlanHelper {

    /**
     * Returns a new drawable on each call. The plan must not be null, because a Java switch on a
     * null enum throws NullPointerException before any case is tried.
     */
    public static Drawable getPlanDrawable(Context context, ScheduleModel.Plan plan) {
        Drawable drawable;
        switch (plan) {
            case None: {
                // None is listed explicitly, although the default does the same thing, so a day
                // with nothing planned draws no marker (alpha 0, fully transparent).
                drawable = new ColorDrawable(0x00000000);
                break;
            }
            case Rest: {
                drawable = context.getResources().getDrawable(R.drawable.circle_gray);
                break;
            }
            case OtherJob: {
                drawable = context.getResources().getDrawable(R.drawable.circle_cyan);
                break;
            }
            case Appointment: {
                drawable = context.getResources().getDrawable(R.drawable.circle_pink);
                break;
            }
            case Reservation: {
                drawable = context.getResources().getDrawable(R.drawable.circle_blue);
                break;
            }
            case Activity: {
                drawable = context.getResources().getDrawable(R.drawable.circle_yellow);
                break;
            }
            case Cancel: {
                // Cancel gets a tag icon instead of a colored circle, unlike every other case
                // here.
                drawable = context.getResources().getDrawable(R.drawable.ic_tag_cancel);
                break;
            }
            default: {
                drawable = new ColorDrawable(0x00000000);
                break;
            }
        }

        return drawable;
    }
    /**
     * Uses the same palette as getPlanDrawable, keyed by operation. The operation must be non-null
     * for the same reason, and any constant not listed gives the transparent fallback.
     */
    public static Drawable getOperationDrawable(Context context, ScheduleMessageContent.Operation operation) {
        Drawable drawable;
        switch (operation) {
            case Appoint: {
                drawable = context.getResources().getDrawable(R.drawable.circle_pink);
                break;
            }
            case Reserve: {
                drawable = context.getResources().getDrawable(R.drawable.circle_blue);
                break;
            }
            case Rest: {
                drawable = context.getResources().getDrawable(R.drawable.circle_gray);
                break;
            }
            case OtherJob: {
                drawable = context.getResources().getDrawable(R.drawable.circle_cyan);
                break;
            }
            case Activity: {
                drawable = context.getResources().getDrawable(R.drawable.circle_yellow);
                break;
            }
            case Cancel: {
                drawable = context.getResources().getDrawable(R.drawable.ic_tag_cancel);
                break;
            }
            default: {
                drawable = new ColorDrawable(0x00000000);
                break;
            }
        }

        return drawable;
    }


    /**
     * Unlike the drawable methods, this one checks for null, so a null operation returns
     * Color.TRANSPARENT (0) instead of throwing. Cancel returns the same gray as Rest, so color
     * alone does not tell the two apart; only the drawables differ.
     */
    public static int getOperationColor(Context context, ScheduleMessageContent.Operation operation) {
        int color = Color.TRANSPARENT;
        if (operation != null) {
            switch (operation) {
                case Appoint: {
                    color = context.getResources().getColor(R.color.pink);
                    break;
                }
                case Reserve: {
                    color = context.getResources().getColor(R.color.blue);
                    break;
                }
                case Rest: {
                    color = context.getResources().getColor(R.color.gray);
                    break;
                }
                case OtherJob: {
                    color = context.getResources().getColor(R.color.cyan);
                    break;
                }
                case Activity: {
                    color = context.getResources().getColor(R.color.yellow);
                    break;
                }
                case Cancel: {
                    color = context.getResources().getColor(R.color.gray);
                    break;
                }
                default: {
                    break;
                }
            }
        }

        return color;
    }
}
