/*
 * Exercises the hotel order tab on top of OrderTestBase. openList signs in as a hotel, takes the
 * inner RecyclerView of the RefreshRecyclerView and waits for orders 10001 to 10006. Rows are then
 * found by the text of their order number. The tests cover tabs and filter, follow-up and marks
 * reaching the server, contact and confirmation, search, the 600 s poll run on a TestScheduler,
 * and a follow-up made from a trade message. resetHooks runs after every test so the scheduler
 * hook cannot reach later tests.
 */
package com.prireno.hunlimaomerchant.order;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.activity.HotelOrderSearchActivity;
import com.prireno.hunlimaomerchant.activity.WebActivity;
import com.prireno.hunlimaomerchant.api.HotelApi;
import com.prireno.hunlimaomerchant.helper.RetrofitHelper;
import com.prireno.hunlimaomerchant.helper.SQLiteHelper;
import com.prireno.hunlimaomerchant.manager.data.producer.HotelOrderDataProducer;
import com.prireno.hunlimaomerchant.model.HotelRecommendedOrder;
import com.prireno.hunlimaomerchant.widget.RefreshRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HotelOrderTest extends OrderTestBase {

    /**
     * Both fields are set by openList, which every test calls first.
     */
    private Activity home;
    private RecyclerView list;

    private void openList() {
        home = openOrders(HOTEL);
        list = ((RefreshRecyclerView) home.findViewById(R.id.rv_order)).getRecyclerView();
        showsOrders("10001", "10002", "10003", "10004", "10005", "10006");
    }

    private void showsOrders(String... ids) {
        // The order-number column must equal the ids in this exact order, not just contain them.
        waitFor(() -> column(list, R.id.tv_order_no).equals(Arrays.asList(ids)));
    }

    private void click(String orderId, int id) {
        // The row is looked up by its order number, so the click stays correct even if the row
        // order changes.
        row(list, orderId).findViewById(id).performClick();
    }

    private void selectTab(int position) {
        ((ViewGroup) home.findViewById(R.id.tab_view)).getChildAt(position).performClick();
    }

    private Intent dialed() {
        // A one-element array is used because the lambda can only capture an effectively final
        // variable. The first started intent is kept, so any other intent started first fails the
        // ACTION_DIAL check.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted()) != null);
        Intent dial = started[0];
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        return dial;
    }

    @After
    public void resetHooks() {
        // RxJavaHooks are global statics; resetting them removes the newThread hook installed by
        // the poll test.
        RxJavaHooks.reset();
    }

    @Test
    public void eachTabListsTheOrdersOfItsStatusAndTheFilterNarrowsThem() {
        openList();
        // Tab 0 lists all six orders, with two orders in each of the first two statuses.
        assertEquals(Arrays.asList("未跟进", "未跟进", "跟进中", "跟进中", "已下订", "不合适"), column(list, R.id.tv_status));
        selectTab(1);
        showsOrders("10003", "10004");
        selectTab(2);
        showsOrders("10005");
        selectTab(3);
        showsOrders("10006");

        selectTab(0);
        home.findViewById(R.id.tv_filter).performClick();
        // The filter opens as a popup, which is the latest popup shown by the application.
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) filter.getContentView()).getChildAt(1).performClick(); // 重点客户
        showsOrders("10003", "10005");
        // Choosing an option also closes the popup.
        assertFalse(filter.isShowing());
    }

    @Test
    public void followUpImportantAndVisitedReachTheServerAndTheList() {
        openList();
        click("10001", R.id.fl_follow_up);
        assertEquals("tel:13700000001", dialed().getDataString());
        waitFor(() -> texts(row(list, "10001")).contains("跟进中"));
        click("10001", R.id.tv_important_user);
        waitFor(() -> row(list, "10001").findViewById(R.id.tv_important_user).isSelected());
        click("10001", R.id.tv_to_store);
        waitFor(() -> texts(row(list, "10001")).contains("已到店"));

        HotelRecommendedOrder onServer = null;
        // Asks for every order changed since the given start time. If 10001 is absent, onServer
        // stays null and the next line fails.
        for (HotelRecommendedOrder order : await(RetrofitHelper.create(HotelApi.class).getHotelOrders("1970-01-01 00:00:00")).get(0).result) {
            if (order.orderId == 10001) onServer = order;
        }
        assertEquals("InProgress", onServer.progress);
        assertTrue(onServer.importantCustomer && onServer.visitStore);

        selectTab(1);
        // 10001 now joins the 跟进中 tab ahead of 10003 and 10004.
        showsOrders("10001", "10003", "10004");
    }

    @Test
    public void contactDialsAMobileOrOffersTheWeChatIdAndTheConfirmationOpensSignedIn() {
        openList();
        click("10003", R.id.tv_contact);
        assertEquals("tel:13700000003", dialed().getDataString());

        click("10002", R.id.fl_follow_up); // no mobile number: follows up, then offers the WeChat id
        waitFor(() -> "请微信联系客人，客人的微信号为:wu_123".equals(dialogMessage()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("wu_123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click("10003", R.id.tv_confirm_order);
        Intent web = nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The confirmation URL carries the merchant id 1003 and a key of word characters, and
        // points at the local test server on any port.
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").matches(
                "http://127\\.0\\.0\\.1:\\d+/merchant/hotelOrder/confirmation\\?orderId=10003&mid=1003&key=\\w+"));
    }

    @Test
    public void searchFindsOneAndAnUnknownWordFindsNone() {
        openList();
        home.findViewById(R.id.tv_search).performClick();
        Intent intent = nextStarted();
        assertEquals(HotelOrderSearchActivity.class.getName(), intent.getComponent().getClassName());
        Activity search = launch(intent);
        RecyclerView found = ((RefreshRecyclerView) search.findViewById(R.id.rv_order)).getRecyclerView();
        EditText keyword = (EditText) search.findViewById(R.id.et_search);

        keyword.setText("郑");
        // A name character matches 10003, and a number matches an order id.
        waitFor(() -> column(found, R.id.tv_order_no).equals(Collections.singletonList("10003")));
        keyword.setText("10005"); // a number also matches the order id
        waitFor(() -> column(found, R.id.tv_order_no).equals(Collections.singletonList("10005")));
        keyword.setText("无此人");
        waitFor(() -> column(found, R.id.tv_order_no).isEmpty());
    }

    @Test
    public void thePollTellsTheSyncAndOffersToShowANewOrder() {
        // the 600 s poll runs on a clock the test moves
        TestScheduler clock = new TestScheduler();
        // Creating a Throwable captures the current call stack. Only newThread schedulers
        // requested from a frame named pollOrder are swapped for the test clock, and all others
        // keep the real scheduler. The hook is installed before openList so the poll starts on the
        // clock.
        RxJavaHooks.setOnNewThreadScheduler(scheduler -> Arrays.stream(new Throwable().getStackTrace())
                .anyMatch(frame -> frame.getMethodName().equals("pollOrder")) ? clock : scheduler);
        openList();
        click("10001", R.id.fl_follow_up); // the server changes the order
        dialed();
        // as if the device had not stored it yet
        SQLiteHelper.delete(SQLiteHelper.Table.HotelOrder, Collections.singletonList(HotelOrderDataProducer.getHotelOrderById(10001)));

        // Moving the clock by exactly the poll period fires one poll. The poll finds the order
        // changed on the server but missing on the device, so it shows both the banner and the
        // toast.
        clock.advanceTimeBy(600, TimeUnit.SECONDS);
        waitFor(() -> texts(home.getWindow().getDecorView()).contains("您有新的交易单，可点击刷新查看。"));
        assertEquals(Collections.singletonList("咨询单状况已同步"), texts(ShadowToast.getLatestToast().getView()));
    }

    @Test
    public void aFollowUpFromTheTradeMessageFilesTheOrderUnderInProgress() {
        openList();
        home.findViewById(R.id.rl_message).performClick();
        ViewGroup classes = (ViewGroup) home.findViewById(R.id.ll_classify);
        // Clicks every classification row whose texts contain 交易通知. The loop does not stop at the
        // first match.
        for (int i = 0; i < classes.getChildCount(); i++) {
            if (texts(classes.getChildAt(i)).contains("交易通知")) classes.getChildAt(i).performClick();
        }
        Activity messages = follow(home);
        // The message screen's first RecyclerView in the window is the trade message list.
        RecyclerView messageList = lists(messages.getWindow().getDecorView()).get(0);
        row(messageList, "周先生想了解你的婚宴").performClick();
        Activity detail = follow(messages);
        detail.findViewById(R.id.rl_call).performClick();
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("联系客人"));
        // The dial intent is consumed here; the order's new progress is checked through the data
        // producer below.
        dialed();

        // what the 跟进中 tab reads
        waitFor(() -> HotelOrderDataProducer.getOrders(1, 10, "InProgress", null, false, false, false).size() == 3);
    }
}
