/*
 * Shows the mall consult orders straight from the local MallOrder table through a SQLite-backed
 * adapter. Pull-to-refresh runs DataManager's update, and the screen only waits for it to finish.
 * Dialing a customer pushes the order id into a replay subject whose pipeline waits for a
 * connection, asks the server to mark the order as followed up, and writes the returned status
 * into the table through MallOrderDataProducer. onCreateContentView must build the subject before
 * any contact tap.
 */
package com.prireno.hunlimaomerchant.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnelix.lib.component.AutoViewHolder;
import com.github.pwittchen.reactivenetwork.library.ConnectivityStatus;
import com.github.pwittchen.reactivenetwork.library.ReactiveNetwork;
import com.pushtorefresh.storio.sqlite.operations.put.PutResult;
import com.pushtorefresh.storio.sqlite.queries.Query;
import com.prireno.hunlimaomerchant.DalneLixApplication;
import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.api.MallOrderApi;
import com.prireno.hunlimaomerchant.component.DividerItemDecoration;
import com.prireno.hunlimaomerchant.component.SQLiteSimpleRecyclerAdapter;
import com.prireno.hunlimaomerchant.config.TrackerConfig;
import com.prireno.hunlimaomerchant.helper.DataHelper;
import com.prireno.hunlimaomerchant.helper.MallOrderHelper;
import com.prireno.hunlimaomerchant.helper.NormalHelper;
import com.prireno.hunlimaomerchant.helper.RetrofitHelper;
import com.prireno.hunlimaomerchant.helper.SQLiteHelper;
import com.prireno.hunlimaomerchant.helper.TrackerHelper;
import com.prireno.hunlimaomerchant.manager.AccountManager;
import com.prireno.hunlimaomerchant.manager.data.DataManager;
import com.prireno.hunlimaomerchant.manager.data.producer.MallOrderDataProducer;
import com.prireno.hunlimaomerchant.model.MallOrderModel;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.ReplaySubject;

/**
 * 交易列表（婚礼人）: the consult orders of the mall, newest first. Calling a customer reports the
 * follow-up of the order, as the trade message detail does.
 */
public class MallOrderFragment extends ToolbarBaseFragment {

    /**
     * Built anew each time the view is created, with the packer for all data of the signed-in
     * user.
     */
    private DataManager dataManager;

    /**
     * Receives the ids of the orders to report as followed up.
     */
    private ReplaySubject<Integer> updateOrderSubject;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_mall_order, container, false);
        setTitle("交易");

        dataManager = new DataManager();
        dataManager.setDataPacker(DataHelper.getAllDataPacker(AccountManager.getUser()));

        RecyclerView orderRV = (RecyclerView) contentView.findViewById(R.id.rv_order);
        orderRV.setLayoutManager(new LinearLayoutManager(getActivity()));
        orderRV.addItemDecoration(new DividerItemDecoration(getActivity()));
        // The adapter queries the table itself. No list is handed to it from here.
        orderRV.setAdapter(new OrderRecyclerAdapter());

        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swipe_order);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_blue));
        // The list reads the table, so the refreshed data itself is not used here.
        swipeRefreshLayout.setOnRefreshListener(() -> dataManager.updateObservable()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .finallyDo(() -> swipeRefreshLayout.setRefreshing(false))
                .subscribe(date -> {
                }, Throwable::printStackTrace));

        // Must run before onContact can be reached, since onContact pushes into
        // updateOrderSubject.
        initUpdateOrder();
        return contentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            TrackerHelper.sendScreen("交易列表（婚礼人）");
        }
    }

    /**
     * Each order id is reported once, when the network is there; the returned status is written
     * to the local order.
     */
    private void initUpdateOrder() {
        // A ReplaySubject keeps every id pushed for the life of the view, so no id is lost to
        // timing.
        updateOrderSubject = ReplaySubject.create();
        // distinct means an order dialed twice while this view lives is reported only once, even
        // if the first report failed. The report of each id waits for the first status that is
        // either Wi-Fi with internet or any mobile connection, and take(1) ends that wait.
        updateOrderSubject.asObservable()
                .distinct()
                .subscribeOn(Schedulers.newThread())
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
                    // Only a successful response writes anything. For example, a result with id 7
                    // and status "FollowUp" updates row 7 to FollowUp, which the list then shows
                    // as 已跟进.
                    Observable<PutResult> res;
                    if (response.isSuccess()) {
                        MallOrderModel order = response.getResult();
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

    /**
     * Event28 marks opening the dialog and Event29 marks dialing. The id is pushed before the
     * dialer opens, so the report is queued even if the user leaves the app.
     */
    private void onContact(MallOrderModel order) {
        TrackerHelper.sendEvent(TrackerConfig.Event28);
        new AlertDialog.Builder(getActivity(), R.style.AlertDialog)
                .setTitle("联系客人")
                .setMessage(order.customerName + "\n" + order.customerMobile)
                .setNegativeButton("取消", null)
                .setPositiveButton("立即拨打", (dialog, which) -> {
                    TrackerHelper.sendEvent(TrackerConfig.Event29);
                    updateOrderSubject.onNext(order.id);
                    NormalHelper.toDial(getActivity(), order.customerMobile);
                })
                .show();
    }

    /**
     * valueOf needs the exact enum constant name. An unknown status throws
     * IllegalArgumentException, and a null status throws NullPointerException. A constant not
     * listed below keeps the empty text.
     */
    private static String getStatusText(String status) {
        String text = "";
        switch (MallOrderModel.ConsultOrderStatus.valueOf(status)) {
            case Normal:
                text = "未跟进";
                break;
            case Test:
                text = "测试";
                break;
            case Deal:
                text = "已成交";
                break;
            case FollowUp:
                text = "已跟进";
                break;
            case TakenDown:
                text = "已下架";
                break;
            case GiveUp:
                text = "已放弃";
                break;
        }
        return text;
    }

    class OrderRecyclerAdapter extends SQLiteSimpleRecyclerAdapter<MallOrderModel> {

        public OrderRecyclerAdapter() {
            // Sorted by createTime descending, so the newest order comes first.
            super(Query.builder()
                            .table(SQLiteHelper.Table.MallOrder.getTableName())
                            .orderBy("createTime DESC")
                            .build(),
                    SQLiteHelper.Table.MallOrder);
        }

        @Override
        public void onBindViewHolder(AutoViewHolder holder, int position, MallOrderModel data) {
            holder.setTextView(R.id.tv_customer_name, data.customerName);
            holder.setTextView(R.id.tv_status, getStatusText(data.status));
            // %1$ reuses the one argument for year, month and day. The month and day are
            // zero-padded, as in "…03.05". createTime must be a date-like type that %t accepts.
            holder.setTextView(R.id.tv_time, String.format("%1$tY.%1$tm.%1$td", data.createTime));
            // A non-empty sourceRemark is appended right after the entrance text, with no
            // separator.
            holder.setTextView(R.id.tv_entrance, "来源：" + MallOrderHelper.getEntrance(data)
                    + (TextUtils.isEmpty(data.sourceRemark) ? "" : data.sourceRemark));
            // The listener is set again on every bind, so a recycled row always dials the order it
            // currently shows.
            holder.get(R.id.tv_contact).setOnClickListener(v -> onContact(data));
        }

        @Override
        public int onCreateNormalViewLayoutID(int viewType) {
            return R.layout.item_mall_order;
        }

        @Override
        public int onCreateEmptyViewLayoutID() {
            // Shown instead of rows when the table has no orders.
            return R.layout.fragment_mall_order_empty;
        }
    }
}
