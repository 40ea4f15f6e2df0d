/*
 * Shows the hotel's order list in a refreshable, paged recycler with a status tab bar and a
 * single-choice filter popup. initView wires the tabs, the refresh and paging handler and the
 * adapter around the shared mOrders list, and subscribes to orders posted on the bus. pollOrder
 * subscribes to the producer's polling stream: it replaces changed orders in place, drops those
 * whose progress changed unless the first tab is selected, and may offer a snackbar to refresh.
 * Polling stops in onStop when the app goes to background and restarts in onStart, and both
 * subscriptions end in onDestroyView. The selected tab picks a status from mStatusArray, and
 * filterArray supplies three filter flags to every query.
 */
package com.prireno.hunlimaomerchant.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnelix.lib.util.DensityUtil;
import com.dalnelix.lib.view.UnkownTabView;
import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.activity.HomeActivity;
import com.prireno.hunlimaomerchant.activity.HotelOrderSearchActivity;
import com.prireno.hunlimaomerchant.bus.RxBus;
import com.prireno.hunlimaomerchant.bus.event.BottomBarShadowEvent;
import com.prireno.hunlimaomerchant.component.HotelOrderAdapter;
import com.prireno.hunlimaomerchant.config.TrackerConfig;
import com.prireno.hunlimaomerchant.helper.ActivityHelper;
import com.prireno.hunlimaomerchant.helper.TrackerHelper;
import com.prireno.hunlimaomerchant.manager.AccountManager;
import com.prireno.hunlimaomerchant.manager.data.producer.HotelOrderDataProducer;
import com.prireno.hunlimaomerchant.model.HotelRecommendedOrder;
import com.prireno.hunlimaomerchant.widget.RefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * 酒店交易单列表
 */
public class HotelOrderFrament extends ToolbarBaseFragment {
    /**
     * Request code for launching the search screen; onActivityResult here only delegates to the
     * superclass.
     */
    private final int RC_SEARCH = 111;
    @Bind(R.id.tab_view)
    UnkownTabView mTabView;
    @Bind(R.id.rv_order)
    RefreshRecyclerView mRvOrder;
    @Bind(R.id.ll_top_bar)
    View mTopBar;
    @Bind(R.id.view_shadow)
    View mShadowView;
    @Bind(R.id.ll_root)
    View mLlRoot;
    @Bind(R.id.tv_filter)
    TextView mTvFilter;

    /**
     * Shared backing list: the adapter is built over this same instance, so refresh, paging,
     * polling and bus updates all change it in place rather than replacing it.
     */
    List<HotelRecommendedOrder> mOrders;
    private PopupWindow mFilterWindow;
    private Subscription mRxBus;
    private Subscription mOrderDataSubscription;
    /**
     * Set only when onStop finds the app in background, so onStart restarts polling only after a
     * stop that set this flag.
     */
    private boolean isAppBackground;
    /**
     * Page size used for the first page in onRefresh and for every later page in onNext.
     */
    private final int PAGE_COUNT = 10;
    private final int REFRESH_INTERVAL = 600;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_hotel_order, container, false);
        // Binding must come before initView, which uses the bound views.
        ButterKnife.bind(this, contentView);
        initView();
        isAppBackground = false;
        // Polling begins once the view exists, and mOrderDataSubscription must be non-null before
        // onStart, onStop or onDestroyView touch it.
        pollOrder();
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both conditions are needed: onStop ended the subscription, and the flag records that the
        // stop came from backgrounding.
        if (mOrderDataSubscription.isUnsubscribed() && isAppBackground) {
            pollOrder();
            isAppBackground = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both subscriptions were created with the view, so they end with the view they update.
        mRxBus.unsubscribe();
        mOrderDataSubscription.unsubscribe();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (ActivityHelper.isAppBackground(getActivity())) {
            mOrderDataSubscription.unsubscribe();
            isAppBackground = true;
        }
    }

    private void pollOrder() {
        // Each result carries hasNewOrder and updatedOrders; the field is replaced by a new
        // subscription every time polling restarts.
        mOrderDataSubscription = HotelOrderDataProducer.pollOrder(REFRESH_INTERVAL)
                .subscribe(result -> {
                    //提示顾客需要刷新
                    if (getUserVisibleHint() && ActivityHelper.getTopActivity() instanceof HomeActivity) {
                        showCenterToast("咨询单状况已同步");
                        //有新的交易单
                        if (result.hasNewOrder) {
                            // Snackbar work is posted to the UI thread through the activity; its
                            // action calls the same refreshPage used by the tabs and filters.
                            getActivity().runOnUiThread(() -> {
                                Snackbar snackbar = Snackbar.make(mLlRoot, "您有新的交易单，可点击刷新查看。", Snackbar.LENGTH_LONG)
                                        .setAction("刷新", v -> mRvOrder.refreshPage());
                                snackbar.getView().setBackgroundColor(getContext().getResources().getColor(R.color.bg_toolbar));
                                snackbar.setActionTextColor(getContext().getResources().getColor(R.color.white));
                                // The snackbar's text view is looked up by the support library id
                                // and recolored only when it is found.
                                View textView = snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
                                if (textView != null) {
                                    ((TextView) textView).setTextColor(getContext().getResources().getColor(R.color.white));
                                }
                                snackbar.show();
                            });
                        }
                    }

                    if (!result.updatedOrders.isEmpty()) {
                        for (int i = 0; i < result.updatedOrders.size(); i++) {
                            HotelRecommendedOrder after = result.updatedOrders.get(i);
                            // contains and indexOf match through HotelRecommendedOrder.equals,
                            // whereas the bus handler below matches by orderId.
                            if (mOrders.contains(after)) {
                                HotelRecommendedOrder before = mOrders.get(mOrders.indexOf(after));
                                int pos = mOrders.indexOf(after);
                                mOrders.set(pos, after);
                                // Example: on tab 1 (InProgress), an order whose progress changed
                                // is replaced and then removed from the list; on tab 0, which
                                // passes an empty status, it stays in place with the new data.
                                if (before.progress.equals(after.progress)) {
                                    //状态没有变化，只更新
                                } else {
                                    if (mTabView.getSelect() == 0) {
                                        //全部则更新
                                    } else {
                                        // Removal shifts later positions, but each later update
                                        // looks up its position again with indexOf.
                                        mOrders.remove(pos);
                                    }
                                }
                            }
                        }
                        // A single full notify follows the whole batch rather than one
                        // notification per item.
                        mRvOrder.getAdapter().notifyDataSetChanged();
                    }
                });
    }

    private void initView() {
        setTitle("交易");
        mOrders = new ArrayList<>();
        // The titles "All", "In progress", "Booked" and "Unsuitable" line up by index with
        // mStatusArray; any tab change reloads from page 1.
        mTabView.setTitle(new String[]{"全部", "跟进中", "已下订", "不合适"}, null);
        mTabView.setOnItemSelectListener(position -> {
            mRvOrder.refreshPage();
            TrackerHelper.sendEvent(TrackerConfig.Event72, "酒店ID", AccountManager.getUser().relatedHotelId + "");
        });
        mRvOrder.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The 10dp top and bottom padding, with clipToPadding off, lets items scroll through the
        // gaps.
        mRvOrder.getRecyclerView().setPadding(0, DensityUtil.dp2px(10), 0, DensityUtil.dp2px(10));
        mRvOrder.getRecyclerView().setClipToPadding(false);
        mRvOrder.setRefreshHandler(new RefreshRecyclerView.RefreshHandler() {
            @Override
            public void onRefresh() {
                // Refresh fetches orders through the producer first, then reads page 1 for the
                // current tab status and filters; on error the refresh finishes with false and the
                // existing list is kept, because clear runs only on success.
                HotelOrderDataProducer.fetchOrders()
                        .subscribe(result -> {
                            mOrders.clear();
                            // No time anchor is passed for the first page; onNext passes the first
                            // order's recommendTime instead.
                            mOrders.addAll(HotelOrderDataProducer.getOrders(1, PAGE_COUNT, mStatusArray[mTabView.getSelect()], null,
                                    filterArray[1], filterArray[2], filterArray[3]));
                            mRvOrder.refreshFinish(true);
                        }, throwable -> {
                            throwable.printStackTrace();
                            mRvOrder.refreshFinish(false);
                        });
            }

            @Override
            public void onNext(int page) {
                // With an empty list there is no first order to anchor on, so paging ends at once.
                if (mOrders.isEmpty()) {
                    mRvOrder.nextEnd();
                } else {
                    // Later pages use the recommendTime of the list's first order as the anchor,
                    // together with the same status and filter flags as the refresh.
                    List<HotelRecommendedOrder> orders = HotelOrderDataProducer.getOrders(page, PAGE_COUNT, mStatusArray[mTabView.getSelect()],
                            mOrders.get(0).recommendTime, filterArray[1], filterArray[2], filterArray[3]);
                    if (orders.isEmpty()) {
                        mRvOrder.nextEnd();
                    } else {
                        mOrders.addAll(orders);
                        mRvOrder.nextFinish(true);
                    }
                }
            }
        });
        mRvOrder.setAdapter(new HotelOrderAdapter(getActivity(), mOrders));
        // The shadow starts unclickable so it does not take touches until the filter window opens.
        mShadowView.setClickable(false);
        mRvOrder.refreshPage();

        // An order posted on the bus replaces the entry with the same orderId and refreshes only
        // that row; orders not in the list are ignored.
        mRxBus = RxBus.getDefault()
                .toObservable(HotelRecommendedOrder.class)
                .subscribe(order -> {
                    for (int i = 0; i < mOrders.size(); i++) {
                        if (mOrders.get(i).orderId == order.orderId) {
                            mOrders.set(i, order);
                            mRvOrder.getAdapter().notifyItemChanged(i);
                            break;
                        }
                    }
                });
    }

    private void showFilterWindow() {
        if (mFilterWindow == null) {
            LinearLayout contentView = (LinearLayout) LayoutInflater.from(getActivity())
                    .inflate(R.layout.window_hotel_order_filter, null);
            // Children of the popup layout map by index to filterArray, so the layout may have at
            // most four children.
            for (int i = 0; i < contentView.getChildCount(); i++) {
                View childView = contentView.getChildAt(i);
                childView.setSelected(filterArray[i]);

                // The index is captured in a final copy so the click lambda can use it.
                final int temp = i;
                childView.setOnClickListener(v -> {
                    TrackerHelper.sendEvent(TrackerConfig.Event70, "酒店ID", AccountManager.getUser().relatedHotelId + "");
                    // The filter label is marked selected for any option except the first, which
                    // stands for no filter.
                    if (temp > 0) {
                        mTvFilter.setSelected(true);
                    } else {
                        mTvFilter.setSelected(false);
                    }
                    // The tapped option becomes the only true flag. Example: tapping child 2 gives
                    // {false, false, true, false}, so queries receive false, true, false as their
                    // three filter arguments.
                    filterArray[temp] = true;
                    childView.setSelected(filterArray[temp]);
                    for (int j = 0; j < contentView.getChildCount(); j++) {
                        if (temp == j) {
                            continue;
                        }
                        filterArray[j] = false;
                        contentView.getChildAt(j).setSelected(filterArray[j]);
                    }
                    hideFilterWindow();
                    mRvOrder.refreshPage();
                });
            }
            // The popup is built once and reused; later calls show it again with the last
            // selection still marked.
            mFilterWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mFilterWindow.setBackgroundDrawable(new ColorDrawable(0xffffffff));
            mFilterWindow.setOutsideTouchable(false);
            // Any dismissal runs hideFilterWindow, so the shadow fades and the bottom bar event is
            // posted even without a tap on the shadow. The isShowing check keeps the call from
            // dismissing twice.
            mFilterWindow.setOnDismissListener(() -> hideFilterWindow());
        }
        mFilterWindow.showAsDropDown(mTopBar);
        // Fades the shadow in, tells the bottom bar over the bus to show its shadow, and makes the
        // shadow clickable so a tap closes the popup.
        mShadowView.animate().alpha(1f).start();
        RxBus.getDefault().post(new BottomBarShadowEvent(true));
        mShadowView.setClickable(true);
        TrackerHelper.sendEvent(TrackerConfig.Event69, "酒店ID", AccountManager.getUser().relatedHotelId + "");
    }

    /**
     * Index 0 means no filter; indexes 1 to 3 are passed to getOrders as three separate flags.
     */
    boolean[] filterArray = new boolean[]{true, false, false, false};
    @OnClick(R.id.view_shadow)
    public void hideFilterWindow() {
        if (mFilterWindow != null && mFilterWindow.isShowing()) {
            mFilterWindow.dismiss();
        }
        // Runs even when the popup was never created, resetting the shadow and the bottom bar
        // either way.
        mShadowView.animate().alpha(0f).start();
        RxBus.getDefault().post(new BottomBarShadowEvent(false));
        mShadowView.setClickable(false);
    }

    /**
     * The empty first entry goes with the "All" tab, and the order must match the tab titles.
     */
    String[] mStatusArray = new String[]{"" ,"InProgress","Deal","Inappropriate"};
    @OnClick({R.id.tv_search, R.id.tv_filter})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                TrackerHelper.sendEvent(TrackerConfig.Event71, "酒店ID", AccountManager.getUser().relatedHotelId + "");
                // The search screen is started for a result under RC_SEARCH.
                HotelOrderSearchActivity.startForResult(getActivity(), RC_SEARCH);
                break;
            case R.id.tv_filter:
                showFilterWindow();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
