/*
 * Shows one schedule message in detail: when it was sent, the schedule's date, and an icon, colors
 * and name chosen by the message's operation. Below that it shows either the linked photo order's
 * details or the message's remark. setMessage and onViewCreated both call updateView, which draws
 * only once a ScheduleMessageContent message is stored and the view exists. The schedule is found
 * in ScheduleDataProducer by planScheduleId, and the order in PhotoOrderDataProducer by that
 * schedule's followOrderId, so the order block is blank when either lookup finds nothing.
 */
package com.prireno.hunlimaomerchant.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.helper.IconHelper;
import com.prireno.hunlimaomerchant.helper.TrackerHelper;
import com.prireno.hunlimaomerchant.manager.data.producer.PhotoOrderDataProducer;
import com.prireno.hunlimaomerchant.manager.data.producer.ScheduleDataProducer;
import com.prireno.hunlimaomerchant.model.MessageModel;
import com.prireno.hunlimaomerchant.model.PhotoOrderModel;
import com.prireno.hunlimaomerchant.model.ScheduleMessageContent;
import com.prireno.hunlimaomerchant.model.ScheduleModel;

import java.text.SimpleDateFormat;

public class ScheduleMessageDetailFragment extends MessageDetailFragment {

    @Bind(R.id.rl_schedule)
    RelativeLayout scheduleRL;

    @Bind(R.id.tv_schedule_date)
    TextView scheduleDateTV;

    @Bind(R.id.tv_schedule_icon)
    ImageView scheduleIconIV;

    @Bind(R.id.tv_schedule_name)
    TextView scheduleNameTV;

    @Bind(R.id.tv_schedule_new)
    TextView scheduleNewTV;

    @Bind(R.id.ll_order)
    LinearLayout orderLL;

    @Bind(R.id.tv_order_id)
    TextView orderIdTV;

    @Bind(R.id.tv_order_progress)
    TextView orderProgressTV;

    @Bind(R.id.tv_order_status)
    TextView orderStatusTV;

    @Bind(R.id.tv_order_city)
    TextView orderCityTV;

    @Bind(R.id.tv_order_scenic)
    TextView orderScenicTV;

    @Bind(R.id.tv_order_consultant)
    TextView orderConsultantTV;

    @Bind(R.id.tv_order_male)
    TextView orderMaleTV;

    @Bind(R.id.tv_order_female)
    TextView orderFemaleTV;

    @Bind(R.id.ll_remarks)
    LinearLayout remarksLL;

    @Bind(R.id.tv_remarks)
    TextView remarkTV;

    @Bind(R.id.tv_failure)
    TextView failureTV;

    @Bind(R.id.tv_time)
    TextView timeTV;

    /**
     * Last message accepted by setMessage; while it is null, updateView does nothing.
     */
    private MessageModel<ScheduleMessageContent> scheduleMessage;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_message_schedule_detail, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            TrackerHelper.sendScreen("档期通知详情");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateView();
    }

    @Override
    public void setMessage(MessageModel message) {
        // Other content types are ignored, leaving the earlier message on screen. This check keeps
        // the unchecked assignment consistent with the field's type.
        if (message.content instanceof ScheduleMessageContent) {
            scheduleMessage = message;

            updateView();
        }
    }

    private void updateView() {
        // Covers a message set before onCreateView; onViewCreated then draws it.
        if (scheduleMessage == null || getView() == null) {
            return;
        }
        // This sends the same screen name that setUserVisibleHint sends.
        TrackerHelper.sendScreen("档期通知详情");
        if (getActivity() != null) {
            getActivity().setTitle("档期详情");
        }

        // May be null; each later use of scheduleModel checks for that and falls back to empty
        // text.
        ScheduleModel scheduleModel = ScheduleDataProducer.getById(scheduleMessage.content.planScheduleId);
        scheduleNewTV.setVisibility(scheduleMessage.read ? View.GONE : View.VISIBLE);
        // The sent time uses the pattern yyyy.MM.dd HH:mm after a fixed label, and each call
        // builds a new formatter in the default time zone.
        timeTV.setText("发自 " + (new SimpleDateFormat("yyyy.MM.dd HH:mm").format(scheduleMessage.createTime)));
        scheduleDateTV.setText(scheduleModel == null ? "" : (new SimpleDateFormat("yyyy.MM.dd").format(scheduleModel.scheduleDate)));
        scheduleIconIV.setImageDrawable(IconHelper.getScheduleDrawable(getActivity(), scheduleMessage.content.operation));

        String operationName = null;
        // Maps the operation string to a display name. A value matching no case leaves
        // operationName null, and a TextView shows null as empty text.
        switch (scheduleMessage.content.operation) {
            case "Appoint":
                operationName = "拍摄档期";
                break;
            case "Reserve":
                operationName = "预留档期";
                break;
            case "Rest":
                operationName = "休息";
                break;
            case "Activity":
                operationName = "活动日档期";
                break;
            case "Cancel":
                operationName = "档期被取消";
                break;
            case "OtherJob":
                operationName = "其他工作";
                break;
        }
        scheduleNameTV.setText(operationName);

        // Operation.Appoint.name() is the string "Appoint", so this branch matches the same value
        // as the first switch case. Only this branch shows the order block; every other operation
        // shows the remark instead.
        if (ScheduleMessageContent.Operation.Appoint.name().equals(scheduleMessage.content.operation)) {
            orderLL.setVisibility(View.VISIBLE);
            remarksLL.setVisibility(View.GONE);

            // A missing schedule skips the order lookup, which leads to the else branch that
            // clears all eight fields.
            PhotoOrderModel photoOrderModel = scheduleModel == null ? null : PhotoOrderDataProducer.getById(scheduleModel.followOrderId);
            if (photoOrderModel != null) {
                orderIdTV.setText("" + photoOrderModel.id);
                orderProgressTV.setText(photoOrderModel.progress);
                orderStatusTV.setText(photoOrderModel.status);
                orderCityTV.setText(photoOrderModel.city);
                // Joins the non-empty scenic names, each followed by a separator character. For
                // example, with first name A, second empty and other C, the builder holds A,
                // separator, C, separator. The step below then cuts it to A, separator, C, and all
                // three names empty leave an empty string.
                StringBuilder scenicName = new StringBuilder();
                if (!TextUtils.isEmpty(photoOrderModel.scenicFirstName)) {
                    scenicName.append(photoOrderModel.scenicFirstName + "，");
                }
                if (!TextUtils.isEmpty(photoOrderModel.scenicSecondName)) {
                    scenicName.append(photoOrderModel.scenicSecondName + "，");
                }
                if (!TextUtils.isEmpty(photoOrderModel.otherScenicName)) {
                    scenicName.append(photoOrderModel.otherScenicName + "，");
                }
                // The length check keeps deleteCharAt from running on an empty builder, where
                // index -1 would throw.
                if (scenicName.length() > 0) {
                    scenicName.deleteCharAt(scenicName.length() - 1);
                }
                orderScenicTV.setText(scenicName.toString());
                orderConsultantTV.setText(photoOrderModel.consultantName);
                orderMaleTV.setText(photoOrderModel.maleName);
                orderFemaleTV.setText(photoOrderModel.femaleName);
            } else {
                orderIdTV.setText("");
                orderProgressTV.setText("");
                orderStatusTV.setText("");
                orderCityTV.setText("");
                orderScenicTV.setText("");
                orderConsultantTV.setText("");
                orderMaleTV.setText("");
                orderFemaleTV.setText("");
            }
        } else {
            orderLL.setVisibility(View.GONE);
            remarksLL.setVisibility(View.VISIBLE);

            remarkTV.setText(scheduleMessage.content.remark);
        }

        // failureTV appears only for Reserve; its text is never set here.
        if (ScheduleMessageContent.Operation.Reserve.name().equals(scheduleMessage.content.operation)) {
            failureTV.setVisibility(View.VISIBLE);
        } else {
            failureTV.setVisibility(View.GONE);
        }

        if (ScheduleMessageContent.Operation.Cancel.name().equals(scheduleMessage.content.operation)) {
            // A cancelled schedule is drawn inverted: white date and name on a background in the
            // operation's color.
            scheduleDateTV.setTextColor(getResources().getColor(R.color.white));
            scheduleNameTV.setTextColor(getResources().getColor(R.color.white));
            scheduleRL.setBackgroundColor(IconHelper.getOperationColor(getActivity(), scheduleMessage.content.operation));
        } else {
            // Every other operation uses the operation's color for the date, the text_black color
            // for the name and a white background. Both branches set all three, so a reused view
            // drops the colors of a previous message.
            scheduleDateTV.setTextColor(IconHelper.getOperationColor(getActivity(), scheduleMessage.content.operation));
            scheduleNameTV.setTextColor(getResources().getColor(R.color.text_black));
            scheduleRL.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

}
