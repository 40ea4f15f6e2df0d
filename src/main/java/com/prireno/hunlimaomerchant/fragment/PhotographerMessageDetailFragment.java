/*
 * Shows one photographer message in detail: an icon, header and note, an unread badge, an optional
 * reject reason, up to three dated rows, and the id, couple names and city of the order it refers
 * to. The message arrives through setMessage and the views through onCreateView and onViewCreated,
 * in either order. Both paths therefore call updateView, which renders only once a matching
 * message is stored and the view exists. Names and city are looked up in PhotoOrderDataProducer by
 * the message's followOrderId rather than read from the message.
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
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.helper.IconHelper;
import com.prireno.hunlimaomerchant.helper.TrackerHelper;
import com.prireno.hunlimaomerchant.manager.data.producer.PhotoOrderDataProducer;
import com.prireno.hunlimaomerchant.model.MessageModel;
import com.prireno.hunlimaomerchant.model.PhotoOrderModel;
import com.prireno.hunlimaomerchant.model.PhotographerMessageContent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class PhotographerMessageDetailFragment extends MessageDetailFragment {

    @Bind(R.id.iv_icon)
    ImageView iconIV;

    @Bind(R.id.tv_title)
    TextView titleTV;

    @Bind(R.id.tv_subtitle)
    TextView subtitleTV;

    @Bind(R.id.tv_new)
    TextView newTV;

    @Bind(R.id.ll_reject)
    LinearLayout rejectLL;

    @Bind(R.id.tv_reject_reason)
    TextView rejectReasonTV;

    @Bind(R.id.tr_order_choose)
    TableRow chooseTR;

    @Bind(R.id.tv_order_choose)
    TextView chooseTV;

    @Bind(R.id.tr_order_deadline)
    TableRow deadlineTR;

    @Bind(R.id.tv_order_deadline)
    TextView deadlineTV;

    @Bind(R.id.tr_order_shoot)
    TableRow shootTR;

    @Bind(R.id.tv_order_shoot)
    TextView shootTV;

    @Bind(R.id.tv_order_id)
    TextView orderIdTV;

    @Bind(R.id.tv_order_male)
    TextView orderMaleTV;

    @Bind(R.id.tv_order_female)
    TextView orderFemaleTV;

    @Bind(R.id.tv_order_city)
    TextView orderCityTV;

    /**
     * Last message accepted by setMessage; null until then, which makes updateView return early.
     */
    private MessageModel<PhotographerMessageContent> photographerMessage;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_message_photographer_detail, container, false);
        // Binding here, before onViewCreated calls updateView, fills the @Bind fields that
        // updateView writes to.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Sends a screen hit each time the fragment becomes visible; updateView sends its own,
            // different screen name every time it renders.
            TrackerHelper.sendScreen("流程通知详情");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateView();
    }

    @Override
    public void setMessage(MessageModel message) {
        // Content of any other type is ignored and whatever was shown before stays. This test is
        // what makes the unchecked assignment below hold a PhotographerMessageContent.
        if (message.content instanceof PhotographerMessageContent) {
            photographerMessage = message;

            updateView();
        }
    }

    private void updateView() {
        // getView() is null before onCreateView has returned, so a message set that early is drawn
        // later by onViewCreated.
        if (photographerMessage == null || getView() == null) {
            return;
        }
        TrackerHelper.sendScreen("流程通知详情（摄影师）");
        if (getActivity() != null) {
            // With no attached activity the title is skipped, but the rest of the view is still
            // filled.
            getActivity().setTitle(photographerMessage.content.header);
        }

        iconIV.setImageDrawable(IconHelper.getMessageIcon(getActivity(), photographerMessage.content.icon));
        titleTV.setText(photographerMessage.content.header);
        subtitleTV.setText(photographerMessage.content.note);

        newTV.setVisibility(photographerMessage.read ? View.GONE : View.VISIBLE);

        // TextUtils.isEmpty treats null and an empty string alike, so either one hides the reject
        // block.
        if (!TextUtils.isEmpty(photographerMessage.content.rejectReason)) {
            rejectLL.setVisibility(View.VISIBLE);
            rejectReasonTV.setText(photographerMessage.content.rejectReason);
        } else {
            rejectLL.setVisibility(View.GONE);
        }

        DateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");

        // A null date, or one whose getTime() is -1, counts as absent and hides the whole row. Any
        // other value, 0 included, is formatted as yyyy.MM.dd in the default time zone.
        if (photographerMessage.content.choosePhotoTime != null && photographerMessage.content.choosePhotoTime.getTime() != -1) {
            chooseTR.setVisibility(View.VISIBLE);
            chooseTV.setText(dateFormat.format(photographerMessage.content.choosePhotoTime));
        } else {
            chooseTR.setVisibility(View.GONE);
        }

        if (photographerMessage.content.deadline != null && photographerMessage.content.deadline.getTime() != -1) {
            deadlineTR.setVisibility(View.VISIBLE);
            // The deadline text is the formatted date followed by a fixed suffix.
            deadlineTV.setText(dateFormat.format(photographerMessage.content.deadline) + "前");
        } else {
            deadlineTR.setVisibility(View.GONE);
        }

        if (photographerMessage.content.shootTime != null && photographerMessage.content.shootTime.getTime() != -1) {
            shootTR.setVisibility(View.VISIBLE);
            shootTV.setText(dateFormat.format(photographerMessage.content.shootTime));
        } else {
            shootTR.setVisibility(View.GONE);
        }

        // Concatenating with an empty string turns the id into text, and the id is shown even when
        // no order is found below.
        orderIdTV.setText("" + photographerMessage.content.followOrderId);

        // When no order is found the three fields are set to empty strings, so values from an
        // earlier message never linger.
        PhotoOrderModel photoOrder = PhotoOrderDataProducer.getById(photographerMessage.content.followOrderId);
        if (photoOrder != null) {
            orderMaleTV.setText(photoOrder.maleName);
            orderFemaleTV.setText(photoOrder.femaleName);
            orderCityTV.setText(photoOrder.city);
        } else {
            orderMaleTV.setText("");
            orderFemaleTV.setText("");
            orderCityTV.setText("");
        }
    }

}
