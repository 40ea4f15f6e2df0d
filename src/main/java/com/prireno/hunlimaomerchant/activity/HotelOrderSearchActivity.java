/*
 * Searches hotel orders by keyword and shows them in a refreshable list that loads more on scroll.
 * Every text change calls refreshPage. Its onRefresh empties the shared orders list and loads page
 * 1, and onNext appends further pages of PAGE_COUNT until one comes back empty. The adapter and
 * the refresh handler work on the same orders list, so the adapter shows whatever the handler puts
 * in it. A bus subscription that lives as long as the activity swaps in updated orders by order
 * id.
 */
package com.prireno.hunlimaomerchant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.dalnelix.lib.util.DensityUtil;
import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.bus.RxBus;
import com.prireno.hunlimaomerchant.component.HotelOrderAdapter;
import com.prireno.hunlimaomerchant.manager.data.producer.HotelOrderDataProducer;
import com.prireno.hunlimaomerchant.model.HotelRecommendedOrder;
import com.prireno.hunlimaomerchant.widget.RefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the local hotel orders by customer name, or by mobile or order id for a numeric
 * keyword. The rows offer the same actions as the order list.
 */
public class HotelOrderSearchActivity extends ToolbarBaseActivity {
    /**
     * Page size for the first page and for every following page.
     */
    private final int PAGE_COUNT = 10;

    private EditText searchET;
    private RefreshRecyclerView orderRV;

    /**
     * Backing list shared with HotelOrderAdapter.
     */
    private List<HotelRecommendedOrder> orders;

    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, HotelOrderSearchActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_order_search);
        setTitle("搜索交易单");

        orders = new ArrayList<>();
        searchET = (EditText) findViewById(R.id.et_search);
        orderRV = (RefreshRecyclerView) findViewById(R.id.rv_order);

        orderRV.setLayoutManager(new LinearLayoutManager(this));
        orderRV.getRecyclerView().setPadding(0, DensityUtil.dp2px(10), 0, DensityUtil.dp2px(10));
        orderRV.getRecyclerView().setClipToPadding(false);
        orderRV.setEmptyView(R.layout.activity_hotel_order_search_empty);
        orderRV.setRefreshHandler(new RefreshRecyclerView.RefreshHandler() {
            @Override
            public void onRefresh() {
                // The list is cleared before the keyword check, so an empty keyword shows the
                // empty view and not the previous results.
                orders.clear();
                String keyword = getKeyword();
                if (!TextUtils.isEmpty(keyword)) {
                    orders.addAll(HotelOrderDataProducer.searchOrders(1, PAGE_COUNT, keyword, null));
                }
                // Called for an empty keyword too, so the refresh indicator always stops.
                orderRV.refreshFinish(true);
            }

            @Override
            public void onNext(int page) {
                // The search has no sort order to anchor on, so pages are plain offsets.
                if (orders.isEmpty()) {
                    // If the first page found nothing, no further query runs and paging is marked
                    // ended.
                    orderRV.nextEnd();
                } else {
                    List<HotelRecommendedOrder> result = HotelOrderDataProducer.searchOrders(page, PAGE_COUNT, getKeyword(), null);
                    // Only an empty page ends paging. A short page, say 4 of 10, still leads to
                    // one more query, which then returns empty.
                    if (result.isEmpty()) {
                        orderRV.nextEnd();
                    } else {
                        orders.addAll(result);
                        orderRV.nextFinish(true);
                    }
                }
            }
        });
        orderRV.setAdapter(new HotelOrderAdapter(this, orders));

        searchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit reruns the search from page 1, with no delay between keystrokes.
                orderRV.refreshPage();
            }
        });

        // The adapter posts every order it changed; the shown copy is replaced.
        RxBus.getDefault()
                .toObservable(HotelRecommendedOrder.class)
                .compose(this.<HotelRecommendedOrder>bindToLifecycle())
                .subscribe(order -> {
                    // Only the first row with the same orderId is replaced and redrawn. An order
                    // that is not in the current results is ignored.
                    for (int i = 0; i < orders.size(); i++) {
                        if (orders.get(i).orderId == order.orderId) {
                            orders.set(i, order);
                            orderRV.getAdapter().notifyItemChanged(i);
                            break;
                        }
                    }
                });
    }

    private String getKeyword() {
        // Trimmed, so a keyword of spaces only counts as empty and returns no results.
        return searchET.getText().toString().trim();
    }
}
