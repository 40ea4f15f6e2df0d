package com.prireno.hunlimaomerchant.helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.model.PhotoOrderModel;

/**
 * Maps schedule plans, schedule-message operations, message icons and photo order progress to
 * what is drawn for them. The plan and operation mapping is PlanHelper's, keyed by the names the
 * models now keep as strings.
 */
public class IconHelper {

    /**
     * plan is a ScheduleModel.Plan name and must not be null. None and unknown plans give a
     * transparent drawable.
     */
    public static Drawable getPlanDrawable(Context context, String plan) {
        switch (plan) {
            case "Rest":
                return context.getResources().getDrawable(R.drawable.circle_gray);
            case "OtherJob":
                return context.getResources().getDrawable(R.drawable.circle_cyan);
            case "Appointment":
                return context.getResources().getDrawable(R.drawable.circle_pink);
            case "Reservation":
                return context.getResources().getDrawable(R.drawable.circle_blue);
            case "Activity":
                return context.getResources().getDrawable(R.drawable.circle_yellow);
            case "Cancel":
                return context.getResources().getDrawable(R.drawable.ic_tag_cancel);
            default:
                return new ColorDrawable(Color.TRANSPARENT);
        }
    }

    /**
     * operation is a ScheduleMessageContent.Operation name and must not be null. Unknown
     * operations give a transparent drawable.
     */
    public static Drawable getScheduleDrawable(Context context, String operation) {
        switch (operation) {
            case "Appoint":
                return context.getResources().getDrawable(R.drawable.circle_pink);
            case "Reserve":
                return context.getResources().getDrawable(R.drawable.circle_blue);
            case "Rest":
                return context.getResources().getDrawable(R.drawable.circle_gray);
            case "OtherJob":
                return context.getResources().getDrawable(R.drawable.circle_cyan);
            case "Activity":
                return context.getResources().getDrawable(R.drawable.circle_yellow);
            case "Cancel":
                return context.getResources().getDrawable(R.drawable.ic_tag_cancel);
            default:
                return new ColorDrawable(Color.TRANSPARENT);
        }
    }

    /**
     * Null or unknown operations give Color.TRANSPARENT. Cancel shares Rest's gray.
     */
    public static int getOperationColor(Context context, String operation) {
        int color = Color.TRANSPARENT;
        if (operation != null) {
            switch (operation) {
                case "Appoint":
                    color = context.getResources().getColor(R.color.pink);
                    break;
                case "Reserve":
                    color = context.getResources().getColor(R.color.blue);
                    break;
                case "Rest":
                case "Cancel":
                    color = context.getResources().getColor(R.color.gray);
                    break;
                case "OtherJob":
                    color = context.getResources().getColor(R.color.cyan);
                    break;
                case "Activity":
                    color = context.getResources().getColor(R.color.yellow);
                    break;
            }
        }
        return color;
    }

    /**
     * icon is a PhotographerMessageContent.Icon name and must not be null. Unknown icons give a
     * transparent drawable.
     */
    public static Drawable getMessageIcon(Context context, String icon) {
        switch (icon) {
            case "Positive":
                return context.getResources().getDrawable(R.drawable.ic_message_positive);
            case "Negative":
                return context.getResources().getDrawable(R.drawable.ic_message_negative);
            case "Neutral":
                return context.getResources().getDrawable(R.drawable.ic_message_neutral);
            default:
                return new ColorDrawable(Color.TRANSPARENT);
        }
    }

    /**
     * Retake and refund orders get the gray label, like the gray header of their detail page;
     * every other progress gets the blue one.
     */
    public static Drawable getOrderStatusBg(Context context, PhotoOrderModel order) {
        if ("重拍".equals(order.progress) || "退款中".equals(order.progress) || "退款完成".equals(order.progress)) {
            return context.getResources().getDrawable(R.drawable.bg_order_status_gray);
        }
        return context.getResources().getDrawable(R.drawable.bg_order_status_blue);
    }
}
