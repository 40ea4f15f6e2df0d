/*
 * Shows one trade message's order and, when the user calls the customer, reports that order to the
 * server and stores the returned status locally. setMessage keeps the message, and updateView
 * fills the views from it and from the locally stored order. updateView does nothing until both
 * the message and the view exist, so it runs from setMessage and again from onViewCreated.
 * onCreateView binds the views and runs init, which builds the subject pipeline that
 * onCallCustomer later feeds.
 */
package com.prireno.hunlimaomerchant.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.pwittchen.reactivenetwork.library.ConnectivityStatus;
import com.github.pwittchen.reactivenetwork.library.ReactiveNetwork;
import com.pushtorefresh.storio.sqlite.operations.put.PutResult;
import com.prireno.hunlimaomerchant.DalneLixApplication;
import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.api.MallOrderApi;
import com.prireno.hunlimaomerchant.config.TrackerConfig;
import com.prireno.hunlimaomerchant.helper.NormalHelper;
import com.prireno.hunlimaomerchant.helper.RetrofitHelper;
import com.prireno.hunlimaomerchant.helper.TrackerHelper;
import com.prireno.hunlimaomerchant.manager.data.producer.MallOrderDataProducer;
import com.prireno.hunlimaomerchant.model.BaseResponse;
import com.prireno.hunlimaomerchant.model.MallOrderModel;
import com.prireno.hunlimaomerchant.model.MessageModel;
import com.prireno.hunlimaomerchant.model.WeddingHumanTradeMessageContent;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subjects.ReplaySubject;

public class TradeMessageDetailFragment extends MessageDetailFragment {
    /**
     * Stays null until setMessage receives a message whose content is
     * WeddingHumanTradeMessageContent.
     */
    private MessageModel<WeddingHumanTradeMessageContent> tradeMessage;

    @Bind(R.id.tv_title)
    TextView titleTV;

    @Bind(R.id.tv_new)
    TextView newTV;

    @Bind(R.id.tv_order_id)
    TextView orderIdTV;

    @Bind(R.id.tv_order_customer_name)
    TextView orderCustomerNameTV;

    @Bind(R.id.tv_order_time)
    TextView orderTimeTV;

    @Bind(R.id.tv_order_entrance)
    TextView orderEntranceTV;

    @Bind(R.id.tr_order_remark)
    TableRow orderRemarkTR;

    @Bind(R.id.tv_order_remark)
    TextView orderRemarkTV;


    /**
     * Created and subscribed in init; updateOrderStatus pushes order ids into it to start the
     * reporting pipeline.
     */
    private ReplaySubject<Integer> updateOrderSubject;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_message_trade_detail, container, false);
        // Fills the @Bind fields before init and later updateView calls read them.
        ButterKnife.bind(this, view);

        init();

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The screen is reported only when the fragment becomes visible, not when it is hidden.
        if(isVisibleToUser){
            TrackerHelper.sendScreen("交易通知详情");
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This covers a message set before the view existed, when updateView returned early.
        updateView();
    }

    @Override
    public void setMessage(MessageModel message) {
        // Other content types are ignored, which leaves the previous message and the views
        // unchanged; the instanceof check backs the unchecked cast below.
        if(message.content instanceof WeddingHumanTradeMessageContent) {
            tradeMessage = (MessageModel<WeddingHumanTradeMessageContent>) message;
            updateView();
        }
    }

    private void init() {
        updateOrderSubject = ReplaySubject.create();
        // distinct lets each order id through once per fragment, so two calls for the same order
        // report it only once. Each id then waits for the first connectivity status that is Wi-Fi
        // with internet or mobile connected, and take(1) emits it once. Errors from the API call
        // become an empty stream, so that id is dropped. onErrorReturn ends the stream on any
        // later error instead of crashing, and bindToLifecycle ends the subscription with the
        // fragment.
        updateOrderSubject.asObservable()
                .distinct()
                .subscribeOn(Schedulers.newThread())
                // wait until the network is available before reporting the order
                .flatMap(orderId -> new ReactiveNetwork()
                        .enableInternetCheck()
                        .observeConnectivity(DalneLixApplication.instance)
                        .filter(connectivityStatus -> connectivityStatus == ConnectivityStatus.WIFI_CONNECTED_HAS_INTERNET || connectivityStatus == ConnectivityStatus.MOBILE_CONNECTED)
                        .map(connectivityStatus -> orderId)
                        .take(1)
                )
                .observeOn(Schedulers.newThread())
                .flatMap(orderId -> RetrofitHelper.create(MallOrderApi.class).updateOrderStatus(orderId)
                        .onErrorResumeNext(Observable.empty()))
                .observeOn(Schedulers.io())
                .flatMap(response -> {
                    Observable<PutResult> res;
                    // Only a successful response updates the local order record, using the id and
                    // status the server returned; a failed response writes nothing.
                    if (response.isSuccess()) {
                        MallOrderModel order = response.getResult();
                        //更新数据库
                        res = MallOrderDataProducer.updateStatus(order.id, order.status);
                    } else {
                        res = Observable.empty();
                    }

                    return res;
                })
                .onErrorReturn(throwable -> null)
                .compose(bindToLifecycle())
                .subscribe();
    }

    private void updateView() {
        // Without a message or a bound view there is nothing to fill, so the method returns
        // without changes.
        if(tradeMessage != null && getView() != null) {
            TrackerHelper.sendScreen("交易通知详情");

            if(getActivity() != null) {
                getActivity().setTitle("咨询单详情");
            }

            titleTV.setText(tradeMessage.content.note);

            newTV.setVisibility(tradeMessage.read ? View.GONE : View.VISIBLE);

            // Concatenating with an empty string turns the id into text for setText.
            orderIdTV.setText("" + tradeMessage.content.orderId);
            // The order is read from local storage; when it is missing, the fields are cleared so
            // values from an earlier message do not remain.
            MallOrderModel order = MallOrderDataProducer.getById(tradeMessage.content.orderId);
            if (order != null) {
                orderCustomerNameTV.setText(order.customerName);
                // The format gives a four-digit year and a two-digit month and day, separated by
                // dots, all from the same argument.
                orderTimeTV.setText(String.format("%1$tY.%1$tm.%1$td", order.createTime));
                orderEntranceTV.setText(order.entrance);
                // The remark row is shown only when the remark is non-empty; a null or empty
                // remark hides it.
                if (!TextUtils.isEmpty(order.sourceRemark)) {
                    orderRemarkTR.setVisibility(View.VISIBLE);
                    orderRemarkTV.setText(order.sourceRemark);
                } else {
                    orderRemarkTR.setVisibility(View.GONE);
                }
            } else {
                orderCustomerNameTV.setText("");
                orderTimeTV.setText("");
                orderEntranceTV.setText("");
                orderRemarkTR.setVisibility(View.GONE);
            }
        }
    }

    private void updateOrderStatus(int orderId) {
        // Repeated ids are filtered by distinct in the pipeline.
        updateOrderSubject.onNext(orderId);
    }

    @OnClick(R.id.rl_call)
    public void onCallCustomer() {
        // The order is looked up again at tap time; if it is not stored locally, there is no
        // status report and no dial.
        MallOrderModel order = MallOrderDataProducer.getById(tradeMessage.content.orderId);
        if (order != null) {
            updateOrderStatus(order.id);
            NormalHelper.toDial(getActivity(), order.customerMobile);
        }
        // The event is tracked on every tap, whether or not the order was found.
        TrackerHelper.sendEvent(TrackerConfig.Event27);
    }

}
