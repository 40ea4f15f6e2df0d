/*
 * Shows a hotel trade message together with the order it refers to, and lets the merchant follow
 * up or contact the customer. setMessage stores the message, and updateView fills the header. Then
 * loadOrder reads the order from HotelOrderDataProducer and initMessageDetail fills the order
 * rows; both run again whenever the view is created or a new message arrives. Tapping the call row
 * either sends the order id into a subject built in init (which waits for connectivity, posts a
 * follow-up and stores the new status) or opens the dialer or a WeChat dialog. The subscription
 * made in onCreateView is released in onDestroyView together with the view bindings.
 */
package com.prireno.hunlimaomerchant.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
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

import com.github.pwittchen.reactivenetwork.library.ConnectivityStatus;
import com.github.pwittchen.reactivenetwork.library.ReactiveNetwork;
import com.prireno.hunlimaomerchant.DalneLixApplication;
import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.api.HotelApi;
import com.prireno.hunlimaomerchant.config.TrackerConfig;
import com.prireno.hunlimaomerchant.helper.NormalHelper;
import com.prireno.hunlimaomerchant.helper.RetrofitHelper;
import com.prireno.hunlimaomerchant.helper.TrackerHelper;
import com.prireno.hunlimaomerchant.helper.ValidateHelper;
import com.prireno.hunlimaomerchant.manager.AccountManager;
import com.prireno.hunlimaomerchant.manager.data.producer.HotelOrderDataProducer;
import com.prireno.hunlimaomerchant.model.HotelRecommendedOrder;
import com.prireno.hunlimaomerchant.model.HotelTradeMessageContent;
import com.prireno.hunlimaomerchant.model.MessageModel;

import java.text.SimpleDateFormat;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subjects.ReplaySubject;

/**
 * 消息--酒店单详情--》 我的消息--其它商户的消息
 */
public class HotelOrderDetailFragment extends MessageDetailFragment {
    /**
     * Pattern for mSimpleDateFormat, which init creates once per view.
     */
    private final static String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    @Bind(R.id.iv_icon)
    ImageView mIvIcon;

    @Bind(R.id.tv_title)
    TextView mTvTitle;

    @Bind(R.id.tv_subtitle)
    TextView mTvSubtitle;

    @Bind(R.id.tv_order_id)
    TextView mTvOrderId;

    @Bind(R.id.tv_order_customer_name)
    TextView mTvOrderCustomerName;

    @Bind(R.id.tv_order_wedding_time)
    TextView mTvOrderWeddingTime;

    @Bind(R.id.tv_order_wedding_budget)
    TextView mTvOrderWeddingBudget;

    @Bind(R.id.tv_order_best_call_time)
    TextView mTvOrderBestCallTime;

    @Bind(R.id.tv_order_wedding_money_sum)
    TextView mTvOrderWeddingMoneySum;

    @Bind(R.id.tv_order_wedding_deposit)
    TextView mTvOrderWeddingDeposit;

    @Bind(R.id.tv_order_wedding_price)
    TextView mTvOrderWeddingPrice;
    @Bind(R.id.img_icon_call)
    ImageView mImgIconCall;
    @Bind(R.id.tv_call)
    TextView mTvCall;
    @Bind(R.id.rl_call)
    LinearLayout mRlCall;
    @Bind(R.id.layout_check_consult_order)
    RelativeLayout mLayoutCheckConsultOrder;
    @Bind(R.id.layout_consult_order_num)
    TableRow mLayoutConsultOrderNum;
    @Bind(R.id.tr_order_customer_name)
    TableRow mTrOrderCustomerName;
    @Bind(R.id.tr_order_wedding_time)
    TableRow mTrOrderWeddingTime;
    @Bind(R.id.tr_order_wedding_time2)
    TableRow mTrOrderWeddingTime2;
    @Bind(R.id.tr_order_wedding_budget)
    TableRow mTrOrderWeddingBudget;
    @Bind(R.id.tr_order_best_call_time)
    TableRow mTrOrderBestCallTime;
    @Bind(R.id.tr_order_wedding_money_sum)
    TableRow mTrOrderWeddingMoneySum;
    @Bind(R.id.tr_order_wedding_deposit)
    TableRow mTrOrderWeddingDeposit;
    @Bind(R.id.tr_order_wedding_price)
    TableRow mTrOrderWeddingPrice;
    @Bind(R.id.tv_new)
    TextView newTV;
    /**
     * Message last passed to setMessage; it is kept across view recreation, so onViewCreated can
     * show it again.
     */
    private MessageModel<HotelTradeMessageContent> mHotelTradeMessageModel;
    /**
     * Cached order matching the message, or null when the cache has none; reloaded on every
     * updateView.
     */
    private HotelRecommendedOrder mHotelRecommendedOrder;

    /**
     * True only while the loaded order's progress is exactly "Pending". It decides whether a
     * call-row tap follows up or dials, and it is cleared once a follow-up succeeds.
     */
    private boolean mIsInPending;
    private SimpleDateFormat mSimpleDateFormat;
    /**
     * Carries order ids from updateOrderStatus into the chain built in init; a new subject and
     * subscription are made each time the view is created.
     */
    private ReplaySubject<Integer> updateOrderSubject;
    private Subscription mUpdateOrderSubscription;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_message_hotel_detail, container, false);
        ButterKnife.bind(this, rootView);
        // init runs after binding and before onViewCreated, so the subscription exists before any
        // click can reach updateOrderStatus.
        init();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Covers a message that was set before the view existed, when updateView returned early.
        updateView();
    }

    @Override
    public void setMessage(MessageModel messageModel) {
        // Other content types are ignored, leaving the message shown so far on screen.
        if (messageModel.content instanceof HotelTradeMessageContent) {
            mHotelTradeMessageModel = messageModel;
            updateView();
        }
    }

    private void updateView() {
        // Needs both a message and a bound view; whichever of setMessage and onViewCreated comes
        // second does the drawing.
        if (mHotelTradeMessageModel == null || getView() == null) {
            return;
        }
        // Only the "HotelTrade" icon changes the image; any other value leaves the image already
        // in mIvIcon.
        switch (mHotelTradeMessageModel.content.icon) {
            case "HotelTrade":
                mIvIcon.setImageResource(R.drawable.icon_hotel_trade);
                break;
            default:
                break;
        }
        mTvTitle.setText(mHotelTradeMessageModel.content.header);
        mTvSubtitle.setText(mHotelTradeMessageModel.content.note);
        // Concatenating with "" makes a String, so the CharSequence form of setText shows the id
        // as text.
        mTvOrderId.setText(mHotelTradeMessageModel.content.orderId + "");
        // loadOrder must come first, because it sets mHotelRecommendedOrder, which
        // initMessageDetail reads.
        loadOrder();
        initMessageDetail();
    }

    private void initMessageDetail() {

        // Stays blank until loadOrder has found the order.
        if (mHotelRecommendedOrder == null) {
            return;
        }

        // TextUtils.isEmpty is true for both null and "", so a row with no value is hidden rather
        // than shown blank.
        mTrOrderCustomerName.setVisibility(TextUtils.isEmpty(mHotelRecommendedOrder.customerName) ? View.GONE : View.VISIBLE);
        mTvOrderCustomerName.setText(mHotelRecommendedOrder.customerName);

        // Unlike the other rows, the wedding time row is always shown, with placeholder text when
        // no time is set.
        mTrOrderWeddingTime.setVisibility(View.VISIBLE);
        String primaryWeddingTime = "未确定";
        if (TextUtils.isEmpty(mHotelRecommendedOrder.primaryWeddingTime)) {
            mTvOrderWeddingTime.setText(primaryWeddingTime);
        } else {
            mTvOrderWeddingTime.setText(mHotelRecommendedOrder.primaryWeddingTime);
        }


        // The budget row follows getCostText, which is called twice: once for visibility and once
        // for the text.
        mTrOrderWeddingBudget.setVisibility(TextUtils.isEmpty(mHotelRecommendedOrder.getCostText()) ? View.GONE : View.VISIBLE);
        mTvOrderWeddingBudget.setText(mHotelRecommendedOrder.getCostText());

        mTrOrderBestCallTime.setVisibility(TextUtils.isEmpty(mHotelRecommendedOrder.bestContactTime) ? View.GONE : View.VISIBLE);
        mTvOrderBestCallTime.setText(mHotelRecommendedOrder.bestContactTime);

    }

    /**
     * Reads the order of the message shown, each time one is shown (previous/next reuse this
     * fragment).
     */
    private void loadOrder() {
        // An order that is not in the local cache yet is not pending, and the call button ignores
        // taps until it is loaded.
        mHotelRecommendedOrder = HotelOrderDataProducer.getHotelOrderById
                (mHotelTradeMessageModel.content.orderId);
        // Calling equals on the literal makes a null progress give false instead of an exception.
        mIsInPending = mHotelRecommendedOrder != null && "Pending".equals(mHotelRecommendedOrder.progress);

        // The new marker shows only for unread messages.
        newTV.setVisibility(mHotelTradeMessageModel.read ? View.GONE : View.VISIBLE);

        // A pending order's button offers follow-up; any other order, or no order in the cache,
        // gets the contact button.
        if (mIsInPending) {
            mImgIconCall.setImageResource(R.drawable.icon_hotel_follow_btn);
            mTvCall.setText("立即跟进");
        } else {
            mImgIconCall.setImageResource(R.drawable.ic_phone_white);
            mTvCall.setText("联系客人");
        }
    }

    private void init() {
        mSimpleDateFormat = new SimpleDateFormat(DATE_FORMAT);
        // Waits for a connection, then follows up the order on the server and stores the new status
        updateOrderSubject = ReplaySubject.create();
        // distinct lets each order id through only once for the life of this subscription, so
        // repeated taps on one pending order send a single follow-up.
        mUpdateOrderSubscription = updateOrderSubject.asObservable()
                .distinct()
                .subscribeOn(Schedulers.newThread())
                .flatMap(orderId -> {
                    // The inner stream waits for Wi-Fi with internet or a mobile connection. It
                    // takes only the first matching status, so the id is emitted once.
                    ReactiveNetwork reactiveNetwork = new ReactiveNetwork();
                    // enableInternetCheck makes ReactiveNetwork report whether Wi-Fi actually
                    // reaches the internet, which the WIFI_CONNECTED_HAS_INTERNET filter depends
                    // on.
                    return reactiveNetwork.enableInternetCheck()
                            .observeConnectivity(DalneLixApplication.instance)
                            .filter(connectivityStatus -> (connectivityStatus ==
                                    ConnectivityStatus.WIFI_CONNECTED_HAS_INTERNET)
                                    || (connectivityStatus == ConnectivityStatus
                                    .MOBILE_CONNECTED))
                            .first()
                            .map(connectivityStatus -> orderId);
                })
                .observeOn(Schedulers.newThread())
                .flatMap(orderId -> RetrofitHelper.create(HotelApi.class).followUpHotelOrder(orderId)
                        .observeOn(Schedulers.io())
                        .flatMap(response -> {
                            // The UI change is posted to the main thread because this runs on an io
                            // thread. The local status becomes "InProgress" only after the server
                            // accepted the follow-up.
                            if (response.isSuccess()) {
                                // getActivity is null once the fragment is detached; in that case
                                // only the stored status is updated.
                                Activity activity = getActivity();
                                if (activity != null) {
                                    activity.runOnUiThread(() -> {
                                        // By now the fragment may have lost its view or moved to
                                        // another message, so the button is reset only while the
                                        // same order is still shown. The Integer orderId is
                                        // compared with the int field through autoboxing.
                                        if (getView() == null || mHotelRecommendedOrder == null
                                                || !orderId.equals(mHotelRecommendedOrder.orderId)) {
                                            return;
                                        }
                                        mImgIconCall.setImageResource(R.drawable.ic_phone_white);
                                        mTvCall.setText("联系客人");
                                        mIsInPending = false;
                                        // Right after a successful follow-up the customer is
                                        // contacted, so one tap does both.
                                        toDial();
                                    });
                                }
                                // Returned into the stream, so the status update is subscribed
                                // through this chain.
                                return HotelOrderDataProducer.updateStatus(orderId, "InProgress");
                            } else {
                                // A rejected follow-up emits nothing, so neither the button nor
                                // the stored status changes.
                                return Observable.empty();
                            }
                        })
                        .onErrorResumeNext(throwable -> Observable.empty()))
                .onErrorReturn(throwable -> null)
                .subscribe();
    }

    private void updateOrderStatus(int orderId) {
        // Runs on the caller's thread; the chain built in init moves the work to other threads.
        updateOrderSubject.onNext(orderId);
    }

    /**
     * Taps before the order is found in the cache do nothing.
     */
    @OnClick(R.id.rl_call)
    public void onCallCustomer() {
        if (mHotelRecommendedOrder != null) {
            if (mIsInPending) {
                // Sends the tracking event with the user's related hotel id as a string parameter.
                TrackerHelper.sendEvent(TrackerConfig.Event79, "酒店ID", AccountManager.getUser().relatedHotelId + "");
                updateOrderStatus(mHotelRecommendedOrder.orderId);
            } else {
                toDial();
            }
        }
    }

    private void toDial() {
        // A customer mobile that fails ValidateHelper.isMobileNo is not dialed. Instead, a dialog
        // shows the customer's WeChat id with a button that copies it.
        if (!ValidateHelper.isMobileNo(mHotelRecommendedOrder.customerMobile)) {
            new AlertDialog.Builder(getActivity())
                    .setTitle("联系客人")
                    .setMessage(String.format("请微信联系客人，客人的微信号为:%s", mHotelRecommendedOrder.customerWechat))
                    .setNegativeButton("取消", null)
                    .setPositiveButton("复制微信号", (dialog, which) -> {
                        NormalHelper.copyToClipboard(getActivity(), mHotelRecommendedOrder.customerWechat);
                    })
                    .create()
                    .show();
        } else {
            NormalHelper.toDial(getActivity(), mHotelRecommendedOrder.customerMobile);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing stops pending connectivity waits and requests, so their callbacks no
        // longer run for this view; it happens before unbind nulls the fields.
        if (mUpdateOrderSubscription != null) {
            mUpdateOrderSubscription.unsubscribe();
        }
        // After this, setMessage only stores the message, because updateView checks getView first.
        ButterKnife.unbind(this);
    }
}
