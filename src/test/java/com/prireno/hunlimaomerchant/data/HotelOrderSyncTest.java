package com.prireno.hunlimaomerchant.data;

import android.database.Cursor;

import com.prireno.hunlimaomerchant.AppTestBase;
import com.prireno.hunlimaomerchant.api.HotelApi;
import com.prireno.hunlimaomerchant.helper.RetrofitHelper;
import com.prireno.hunlimaomerchant.helper.SQLiteHelper;
import com.prireno.hunlimaomerchant.manager.data.producer.HotelOrderDataProducer;
import com.prireno.hunlimaomerchant.manager.data.producer.HotelOrderDataProducer.FetchOrderResult;
import com.prireno.hunlimaomerchant.model.HotelRecommendedOrder;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Hotel orders: HotelOrderFrament (the hotel's order tab) fetches them into order_hotel, the poll
 * fetches what changed since the stored time, and the tab and the search read them back.
 */
public class HotelOrderSyncTest extends AppTestBase {

    @Test
    public void orderTabFetchesAllAndThePollOnlyWhatChanged() {
        signInAs(HOTEL);
        waitFor(() -> rows() == 6 && HotelOrderDataProducer.getHotelOrderLastUpdateTime().getTime() > 0);
        // the stored time is the newest order's, not the device clock's
        assertEquals(HotelOrderDataProducer.getHotelOrderById(10001).updateTime.getTime(),
                HotelOrderDataProducer.getHotelOrderLastUpdateTime().getTime());
        await(RetrofitHelper.create(HotelApi.class).markCustomerImportant(10002, true).subscribeOn(Schedulers.io()));

        FetchOrderResult result = await(HotelOrderDataProducer.pollOrder(1).take(1)).get(0);

        assertFalse(result.hasNewOrder);
        assertEquals(1, result.updatedOrders.size());
        assertEquals(10002, result.updatedOrders.get(0).orderId);
        assertTrue(HotelOrderDataProducer.getHotelOrderById(10002).importantCustomer);
    }

    @Test
    public void tabsFiltersAndSearchReadTheFetchedOrders() {
        signInAs(HOTEL);
        waitFor(() -> rows() == 6);

        // 全部 lists every order, latest recommendation first, a page at a time
        assertEquals(ids(10001, 10002, 10003, 10004), ids(HotelOrderDataProducer.getOrders(1, 4, "", null, false, false, false)));
        assertEquals(ids(10005, 10006), ids(HotelOrderDataProducer.getOrders(2, 4, "", null, false, false, false)));
        // 跟进中, and the filters 重要客户 / 已发确认单 / 未发确认单
        assertEquals(ids(10003, 10004), ids(HotelOrderDataProducer.getOrders(1, 10, "InProgress", null, false, false, false)));
        assertEquals(ids(10003, 10005), ids(HotelOrderDataProducer.getOrders(1, 10, "", null, true, false, false)));
        assertEquals(ids(10003, 10005), ids(HotelOrderDataProducer.getOrders(1, 10, "", null, false, true, false)));
        assertEquals(ids(10004), ids(HotelOrderDataProducer.getOrders(1, 10, "InProgress", null, false, false, true)));
        // search by name, by part of the mobile number, by order number
        assertEquals(ids(10002), ids(HotelOrderDataProducer.searchOrders(1, 10, "吴", null)));
        assertEquals(ids(10006), ids(HotelOrderDataProducer.searchOrders(1, 10, "00000006", null)));
        assertEquals(ids(10005), ids(HotelOrderDataProducer.searchOrders(1, 10, "10005", null)));
    }

    private static int rows() {
        try (Cursor cursor = SQLiteHelper.getCursor(SQLiteHelper.Table.HotelOrder)) {
            return cursor.getCount();
        }
    }

    private static List<Integer> ids(int... ids) {
        List<Integer> list = new ArrayList<>();
        for (int id : ids) list.add(id);
        return list;
    }

    private static List<Integer> ids(List<HotelRecommendedOrder> orders) {
        List<Integer> list = new ArrayList<>();
        for (HotelRecommendedOrder order : orders) list.add(order.orderId);
        return list;
    }
}
