/*
 * Shows one hotel-side procedure message as a detail page and lets the user call the customer or
 * open the order's confirmation web page. A message arrives through setMessage and is drawn by
 * updateView only once the view exists, so a message set earlier is drawn from onViewCreated. Each
 * draw looks up the matching cached order, then initMessageDetail shows or hides table rows from
 * the message content and that order. It picks the button areas first by messageType and then
 * again by icon. The current message and cached order are kept in fields that the click handler
 * reads later.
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
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.activity.WebActivity;
import com.prireno.hunlimaomerchant.config.TrackerConfig;
import com.prireno.hunlimaomerchant.helper.HotelHelper;
import com.prireno.hunlimaomerchant.helper.NormalHelper;
import com.prireno.hunlimaomerchant.helper.TrackerHelper;
import com.prireno.hunlimaomerchant.manager.AccountManager;
import com.prireno.hunlimaomerchant.manager.data.producer.HotelOrderDataProducer;
import com.prireno.hunlimaomerchant.model.HotelProcedureMessageContent;
import com.prireno.hunlimaomerchant.model.HotelRecommendedOrder;
import com.prireno.hunlimaomerchant.model.MessageModel;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 酒店端交流流程消息页
 */
public class HotelProcedureMessageFragment extends MessageDetailFragment {

    @Bind(R.id.iv_icon)
    ImageView mIvIcon;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.tv_subtitle)
    TextView mTvSubtitle;
    @Bind(R.id.tv_order_id)
    TextView mTvOrderId;
    @Bind(R.id.layout_check_consult_order)
    RelativeLayout mLayoutConsultOrder;
    @Bind(R.id.rl_call)
    LinearLayout mLayoutCallOrFollow;
    @Bind(R.id.layout_reject_reason)
    LinearLayout mLayoutRejectReason;
    @Bind(R.id.layout_consult_order_num)
    TableRow mLayoutConsultOrderNum;
    @Bind(R.id.tv_order_customer_name)
    TextView mTvOrderCustomerName;
    @Bind(R.id.tr_order_customer_name)
    TableRow mTrOrderCustomerName;
    @Bind(R.id.tv_order_wedding_time)
    TextView mTvOrderWeddingTime;
    @Bind(R.id.tr_order_wedding_time)
    TableRow mTrOrderWeddingTime;
    @Bind(R.id.tv_order_wedding_time2)
    TextView mTvOrderWeddingTime2;
    @Bind(R.id.tr_order_wedding_time2)
    TableRow mTrOrderWeddingTime2;
    @Bind(R.id.tv_order_wedding_budget)
    TextView mTvOrderWeddingBudget;
    @Bind(R.id.tr_order_wedding_budget)
    TableRow mTrOrderWeddingBudget;
    @Bind(R.id.tv_order_best_call_time)
    TextView mTvOrderBestCallTime;
    @Bind(R.id.tr_order_best_call_time)
    TableRow mTrOrderBestCallTime;
    @Bind(R.id.tv_order_wedding_money_sum)
    TextView mTvOrderWeddingMoneySum;
    @Bind(R.id.tr_order_wedding_money_sum)
    TableRow mTrOrderWeddingMoneySum;
    @Bind(R.id.tv_order_wedding_deposit)
    TextView mTvOrderWeddingDeposit;
    @Bind(R.id.tr_order_wedding_deposit)
    TableRow mTrOrderWeddingDeposit;
    @Bind(R.id.tv_order_wedding_price)
    TextView mTvOrderWeddingPrice;
    @Bind(R.id.tr_order_wedding_price)
    TableRow mTrOrderWeddingPrice;
    @Bind(R.id.img_icon_call)
    ImageView mImgIconCall;
    @Bind(R.id.tv_call)
    TextView mTvCall;
    @Bind(R.id.txt_reject_reason)
    TextView mTvRejectReason;
    @Bind(R.id.tv_new)
    TextView newTV;

    /**
     * Set only through setMessage.
     */
    private MessageModel<HotelProcedureMessageContent> mHotelProcedureMessageModel;
    /**
     * Holds the cached order for the current message and is reloaded on every updateView. It is
     * null when the cache has no order with that id, which hides the detail rows and makes the
     * call button do nothing.
     */
    private HotelRecommendedOrder mHotelRecommendedOrder;
    /**
     * Created in onViewCreated, before the first updateView, because initMessageDetail formats
     * dates with it. It uses the device's default locale, so the output has the form 2016-05-20.
     */
    private SimpleDateFormat mSimpleDateFormat;
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_message_hotel_detail, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSimpleDateFormat = new SimpleDateFormat(DATE_FORMAT);
        // Draws a message that was set before the view existed; if none was set yet, updateView
        // simply returns.
        updateView();
    }

    @Override
    public void setMessage(MessageModel message) {
        // Content of any other class is ignored and the message already shown stays. The raw
        // MessageModel is stored as the generic type unchecked, and this instanceof test is what
        // keeps content safe to read as HotelProcedureMessageContent.
        if (message.content instanceof HotelProcedureMessageContent) {
            mHotelProcedureMessageModel = message;
            updateView();
        }
    }

    private void updateView() {
        // Before onCreateView or after the view is destroyed, getView() is null and the bound
        // fields cannot be used. In that case the message is kept and drawn when a view is next
        // created.
        if (mHotelProcedureMessageModel == null || getView() == null) {
            return;
        }
        // The order is read from the message's orderId for each message shown (previous/next
        // reuse this fragment). The call-button and confirmation-page handlers use this order.
        mHotelRecommendedOrder = HotelOrderDataProducer.getHotelOrderById(mHotelProcedureMessageModel.content.orderId);
        initMessageDetail();
    }

    /**
     * A single handler serves both click areas and dispatches on the view id.
     */
    @OnClick({R.id.rl_call, R.id.layout_check_consult_order})
    public void onCallCustomer(View v) {
        switch (v.getId()) {
            case R.id.rl_call:
                // Without a cached order there is no number to dial, so the tap is ignored.
                if (mHotelRecommendedOrder != null) {
                    NormalHelper.toDial(getActivity(), mHotelRecommendedOrder.customerMobile);
                }
                break;
            case R.id.layout_check_consult_order:
                // Sends a tracking event tagged with the user's hotel id for the four types
                // listed. Other types send nothing but still open the page below.
                switch (mHotelProcedureMessageModel.content.messageType){
                    case "NotifyCommitConfirmation":
                    case "ConfirmationGenerated":
                        TrackerHelper.sendEvent(TrackerConfig.Event81, "酒店ID", "" + AccountManager.getUser().relatedHotelId);
                        break;
                    case "ConfirmationReject":
                        TrackerHelper.sendEvent(TrackerConfig.Event80, "酒店ID", "" + AccountManager.getUser().relatedHotelId);
                        break;
                    case "ConfirmationApproved":
                        TrackerHelper.sendEvent(TrackerConfig.Event82, "酒店ID", "" + AccountManager.getUser().relatedHotelId);
                        break;
                }

                // Built from the message's own order id, so the page opens even when the order is
                // not in the local cache.
                WebActivity.start(getActivity(), HotelHelper.buildHotelConfirmationUrl(mHotelProcedureMessageModel.content.orderId), true);
                break;
        }
    }

    private void initMessageDetail() {
        // %d needs an integral orderId; for example 1024 shows as "1024".
        mTvOrderId.setText(String.format(Locale.CHINA, "%d", mHotelProcedureMessageModel.content.orderId));
        // A null or empty customerName both end up as an empty field.
        mTvOrderCustomerName.setText(!TextUtils.isEmpty(mHotelProcedureMessageModel.content.customerName) ? mHotelProcedureMessageModel.content.customerName : "");
        // Sets the detail rows per messageType, from the layout's hidden rows (a message shown
        // before in this fragment leaves none of its rows); unknown types set no rows.
        for (View row : new View[]{mLayoutRejectReason, mTrOrderWeddingTime, mTrOrderWeddingTime2, mTrOrderWeddingBudget,
                mTrOrderBestCallTime, mTrOrderWeddingPrice, mTrOrderWeddingMoneySum, mTrOrderWeddingDeposit}) {
            row.setVisibility(View.GONE);
        }
        // Sets the detail rows and a first choice of button areas; the icon switch below may
        // override those button choices.
        switch (mHotelProcedureMessageModel.content.messageType) {
            case "ConfirmationApproved": //确认单通过
            case "ConfirmationCommited"://确认单审核
                // The row appears for any non-null date, but a date at epoch 0 still prints "未确定".
                // For example, new Date(0) gives a visible row reading 未确定.
                mTrOrderWeddingTime2.setVisibility(mHotelProcedureMessageModel.content.confirmationWeddingDate != null ? View.VISIBLE : View.GONE);
                mTvOrderWeddingTime2.setText(mHotelProcedureMessageModel.content.confirmationWeddingDate != null && mHotelProcedureMessageModel.content.confirmationWeddingDate.getTime() != 0 ? mSimpleDateFormat.format(mHotelProcedureMessageModel.content.confirmationWeddingDate) : "未确定");
                mTrOrderWeddingPrice.setVisibility(!TextUtils.isEmpty(mHotelProcedureMessageModel.content.getCostText()) ? View.VISIBLE : View.GONE);
                mTvOrderWeddingPrice.setText(!TextUtils.isEmpty(mHotelProcedureMessageModel.content.getCostText()) ? mHotelProcedureMessageModel.content.getCostText() : "");
                // Zero amounts hide their rows. Shown amounts are cast to int before formatting,
                // so if the field holds a fraction it is dropped; for example, 3000.75 shows as
                // "3000元".
                mTrOrderWeddingMoneySum.setVisibility(mHotelProcedureMessageModel.content.confirmationTotalPrice != 0 ? View.VISIBLE : View.GONE);
                mTvOrderWeddingMoneySum.setText(String.format(Locale.CHINA, "%d元", (int) mHotelProcedureMessageModel.content.confirmationTotalPrice));
                mTrOrderWeddingDeposit.setVisibility(mHotelProcedureMessageModel.content.confirmationDeposit != 0 ? View.VISIBLE : View.GONE);
                mTvOrderWeddingDeposit.setText(String.format(Locale.CHINA, "%d元", (int) mHotelProcedureMessageModel.content.confirmationDeposit));
                mLayoutConsultOrder.setVisibility(View.GONE);
                mLayoutCallOrFollow.setVisibility(View.GONE);
                break;
            case "ConfirmationGenerated": //确认单已回复
            case "NotifyCommitConfirmation": //客户确认了婚期，请提交订单
            case "GetRedPacket"://抢红包消息
                // With no cached order, only the call/follow area shows and no detail rows do.
                // Tapping it then does nothing, because onCallCustomer checks for a null order.
                if (mHotelRecommendedOrder == null) {
                    mLayoutConsultOrder.setVisibility(View.GONE);
                    mLayoutCallOrFollow.setVisibility(View.VISIBLE);
                    break;
                }
                mTrOrderWeddingTime.setVisibility(View.VISIBLE);
                // Whether this row reads a date or "未确定" depends on primaryWeddingTime being
                // non-empty, while the date printed comes from customerWeddingDate.
                mTvOrderWeddingTime.setText(!TextUtils.isEmpty(mHotelRecommendedOrder.primaryWeddingTime) ? mSimpleDateFormat.format(mHotelRecommendedOrder.customerWeddingDate) : "未确定");
                mTrOrderWeddingBudget.setVisibility(View.VISIBLE);
                mTvOrderWeddingBudget.setText(mHotelRecommendedOrder.getCostText());
                mLayoutConsultOrder.setVisibility(View.GONE);
                mLayoutCallOrFollow.setVisibility(View.VISIBLE);
                // An empty bestContactTime keeps its row hidden, and the break also skips setting
                // its text.
                if (TextUtils.isEmpty(mHotelRecommendedOrder.bestContactTime)) {
                    mTrOrderBestCallTime.setVisibility(View.GONE);
                    break;
                }
                mTrOrderBestCallTime.setVisibility(View.VISIBLE);
                mTvOrderBestCallTime.setText(mHotelRecommendedOrder.bestContactTime);
                break;
            case "ConfirmationReject": //确认单不通过
                // Only a rejection shows the reason block; the loop above hides it for every other
                // type.
                mLayoutRejectReason.setVisibility(View.VISIBLE);
                mTvRejectReason.setText(mHotelProcedureMessageModel.content.confirmationRejectReason);
                mLayoutConsultOrder.setVisibility(View.VISIBLE);
                mLayoutCallOrFollow.setVisibility(View.GONE);
                break;
        }
        // Unread messages show the new marker. The read flag is only read here and is never
        // changed by this fragment.
        newTV.setVisibility(mHotelProcedureMessageModel.read ? View.GONE : View.VISIBLE);
        mTvTitle.setText(mHotelProcedureMessageModel.content.header);
        mTvSubtitle.setText(mHotelProcedureMessageModel.content.note);

        // This switch goes by icon, not messageType. For four of its values it overrides the
        // button areas set above: for example, messageType ConfirmationApproved with icon
        // ConfirmationApproved ends with the consult area visible even though the first switch hid
        // it. GetRedPacket and unknown icons keep the earlier button choice, and unknown icons
        // also keep the previous image.
        switch (mHotelProcedureMessageModel.content.icon) {
            case "ConfirmationApproved": //确认单通过
                mIvIcon.setImageResource(R.drawable.icon_confirmation_approved);
                mLayoutConsultOrder.setVisibility(View.VISIBLE);
                mLayoutCallOrFollow.setVisibility(View.GONE);
                break;
            case "ConfirmationCommited"://确认单审核
                mIvIcon.setImageResource(R.drawable.icon_confirmation_commited);
                mLayoutConsultOrder.setVisibility(View.GONE);
                mLayoutCallOrFollow.setVisibility(View.GONE);
                break;
            case "ConfirmationGenerated": //确认单已回复
            case "NotifyCommitConfirmation": //客户确认了婚期，请提交订单
                mIvIcon.setImageResource(R.drawable.icon_confirmation_generated);
                mLayoutConsultOrder.setVisibility(View.VISIBLE);
                mLayoutCallOrFollow.setVisibility(View.GONE);
                break;
            case "ConfirmationReject": //确认单不通过
                mIvIcon.setImageResource(R.drawable.icon_confirmation_reject);
                mLayoutConsultOrder.setVisibility(View.VISIBLE);
                mLayoutCallOrFollow.setVisibility(View.GONE);
                break;
            case "GetRedPacket":
                mIvIcon.setImageResource(R.drawable.icon_get_red_packet);
                break;
        }

        mTvTitle.setText(mHotelProcedureMessageModel.content.header);
        mTvSubtitle.setText(mHotelProcedureMessageModel.content.note);
    }

    @Override
    public void onDestroyView() {
        // Clears the bound fields so the fragment keeps no views after destruction. updateView's
        // getView() check keeps later setMessage calls from touching them.
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
