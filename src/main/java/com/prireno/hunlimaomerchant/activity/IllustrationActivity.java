/*
 * Builds the calendar legend by inflating one row per plan into a vertical container. Each row
 * pairs the plan's drawable from IconHelper with a display name. The plans and names arrays are
 * matched by index, so they must keep the same length and order.
 */
package com.prireno.hunlimaomerchant.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.helper.IconHelper;
import com.prireno.hunlimaomerchant.model.ScheduleModel;

/**
 * Legend of the calendar: each plan's marker as the calendar draws it, with its name.
 */
public class IllustrationActivity extends ToolbarBaseActivity {

    /**
     * This order is the row order on screen, and names[i] labels plans[i].
     */
    private final ScheduleModel.Plan[] plans = {
            ScheduleModel.Plan.Appointment,
            ScheduleModel.Plan.Reservation,
            ScheduleModel.Plan.Activity,
            ScheduleModel.Plan.Rest,
            ScheduleModel.Plan.OtherJob,
            ScheduleModel.Plan.Cancel
    };

    private final String[] names = {"拍摄档期", "预留档期", "活动日档期", "休息", "其他工作", "档期被取消"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_illustration);
        setTitle("图例说明");

        LinearLayout plansLL = (LinearLayout) findViewById(R.id.ll_plans);
        for (int i = 0; i < plans.length; i++) {
            // Inflated against the container without attaching, so the row's layout parameters
            // apply. addView attaches it afterwards.
            View row = getLayoutInflater().inflate(R.layout.item_illustration, plansLL, false);
            ((ImageView) row.findViewById(R.id.iv_plan)).setImageDrawable(IconHelper.getPlanDrawable(this, plans[i].name()));
            ((TextView) row.findViewById(R.id.tv_plan)).setText(names[i]);
            plansLL.addView(row);
        }
    }
}
