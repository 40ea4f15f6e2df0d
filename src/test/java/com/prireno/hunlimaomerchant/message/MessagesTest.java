/*
 * Drives the message tab of each merchant type from the home screen through its list and detail
 * screens. openList and openRow chain a click, nextStarted and launch, so each step works on the
 * Activity that the previous step asked for. shown lays the list out so its rows can be clicked.
 * readOnServer asks the server through the app's Retrofit client, so the server state can be
 * compared with the local store read through MessageDataProducer. The tests cover the photo,
 * wedding-human and hotel types, mark-all-read, pull-to-refresh, and previous/next inside a
 * detail.
 */
package com.prireno.hunlimaomerchant.message;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prireno.hunlimaomerchant.AppTestBase;
import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.activity.WebActivity;
import com.prireno.hunlimaomerchant.api.MessageApi;
import com.prireno.hunlimaomerchant.api.ScheduleApi;
import com.prireno.hunlimaomerchant.fragment.HotelOrderDetailFragment;
import com.prireno.hunlimaomerchant.fragment.HotelProcedureMessageFragment;
import com.prireno.hunlimaomerchant.fragment.PhotographerMessageDetailFragment;
import com.prireno.hunlimaomerchant.fragment.ScheduleMessageDetailFragment;
import com.prireno.hunlimaomerchant.fragment.TradeMessageDetailFragment;
import com.prireno.hunlimaomerchant.fragment.WeddingHumanMessageDetailFragment;
import com.prireno.hunlimaomerchant.helper.RetrofitHelper;
import com.prireno.hunlimaomerchant.helper.SQLiteHelper;
import com.prireno.hunlimaomerchant.manager.AccountManager;
import com.prireno.hunlimaomerchant.manager.data.producer.HotelOrderDataProducer;
import com.prireno.hunlimaomerchant.manager.data.producer.MallOrderDataProducer;
import com.prireno.hunlimaomerchant.manager.data.producer.MessageDataProducer;
import com.prireno.hunlimaomerchant.model.MessageModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The message tab of each merchant type: the list of one type, its details, mark read.
 */
public class MessagesTest extends AppTestBase {

    /** From the home screen's message tab, opens the list of the row's type once it shows `count` messages. */
    static Activity openList(Activity home, int row, int count) {
        // ll_classify gets one row per message type only after the tab loads, so the test waits
        // until index `row` exists.
        home.findViewById(R.id.rl_message).performClick();
        ViewGroup rows = (ViewGroup) home.findViewById(R.id.ll_classify);
        waitFor(() -> rows.getChildCount() > row);
        rows.getChildAt(row).performClick();
        // The row click only asks for an activity, so the started intent is launched here to get
        // the list screen.
        Activity list = launch(nextStarted());
        // Only up to four rows fit the 1280 px layout box, so the child count is capped at four
        // while the adapter count must equal `count` exactly. For example, count 6 waits for 4
        // children and 6 items.
        waitFor(() -> shown(list).getChildCount() >= Math.min(count, 4) && shown(list).getAdapter().getItemCount() == count);
        return list;
    }

    /** The list, laid out as on a screen. */
    static RecyclerView shown(Activity list) {
        RecyclerView view = (RecyclerView) list.findViewById(R.id.recycler_content);
        view.measure(0, 0);
        view.layout(0, 0, 720, 1280);
        return view;
    }

    /** Taps the list's row and returns the detail screen it opens. */
    static Activity openRow(Activity list, int position) {
        // `position` indexes laid-out child views, not adapter positions. It therefore only
        // reaches rows that the 720x1280 layout shows from the top of the list.
        shown(list).getChildAt(position).performClick();
        Activity detail = launch(nextStarted());
        // Runs pending work so that the detail screen's content is in place before callers read
        // its fragment or texts.
        idle();
        return detail;
    }

    static Class<?> fragmentOf(Activity detail) {
        // Throws a NullPointerException if no fragment is attached to fl_content. The class that
        // is found tells which detail the message's type chose.
        return ((AppCompatActivity) detail).getSupportFragmentManager().findFragmentById(R.id.fl_content).getClass();
    }

    static String screen(Activity activity) {
        // The texts come back as a List whose toString joins them as "[a, b, c]". That is why the
        // assertions match pieces separated by ", ".
        return texts(activity.getWindow().getDecorView()).toString();
    }

    static Menu menu(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    /** Whether the server holds the message as read (its full list, through the app's client). */
    static boolean readOnServer(int id) {
        // Both lists are asked for with the signed-in user's id and null as the second argument.
        int mid = AccountManager.getUser().id;
        MessageApi api = RetrofitHelper.create(MessageApi.class);
        // The trade list is searched first and then the schedule list, each through the first
        // element's result. An id found in neither list throws an AssertionError rather than
        // returning false.
        for (MessageModel message : await(api.listMallTradeMessages(mid, null)).get(0).result) {
            if (message.id == id) return message.read;
        }
        for (MessageModel message : await(api.listScheduleMessages(mid, null)).get(0).result) {
            if (message.id == id) return message.read;
        }
        throw new AssertionError("no message " + id);
    }

    @Test
    public void photoMessagesOpenTheirDetailsAndAreMarkedRead() {
        Activity home = signInAs(PHOTO);
        // Row 0 of the photo tab is the schedule type, which has four messages.
        Activity schedules = openList(home, 0, 4);
        assertEquals("档期通知", schedules.getTitle().toString());

        Activity appointment = openRow(schedules, 0);
        assertEquals(ScheduleMessageDetailFragment.class, fragmentOf(appointment));
        // the 新 tag between them depends on whether the read call has come back
        assertTrue(screen(appointment), screen(appointment).matches(".*拍摄档期, (新, )?发自.*"));
        // The local store is waited on first. Only then is the server checked, since the server
        // must already hold the read flag by the time the store shows it.
        waitFor(() -> MessageDataProducer.getById(5001).read);
        assertTrue(readOnServer(5001));

        // Row 1 of the photo tab is the second message type, which has three messages; its first
        // row opens the process detail.
        Activity process = openRow(openList(home, 1, 3), 0);
        assertEquals(PhotographerMessageDetailFragment.class, fragmentOf(process));
        assertTrue(screen(process), screen(process).contains("驳回原因, 原片曝光不足"));
    }

    @Test
    public void weddingHumanMessagesOpenTheirDetailsAndTheCallFollowsUpTheOrder() {
        Activity home = signInAs(WEDDING_HUMAN);
        // Row 1 of the first wedding-human list opens the review message.
        Activity review = openRow(openList(home, 0, 3), 1);
        assertEquals(WeddingHumanMessageDetailFragment.class, fragmentOf(review));
        assertTrue(screen(review), screen(review).contains("请修改后重新提交, 驳回原因, 套餐图片不清晰"));

        Activity trade = openRow(openList(home, 1, 3), 0);
        assertEquals(TradeMessageDetailFragment.class, fragmentOf(trade));
        assertTrue(screen(trade), screen(trade).contains("单号, 7002, 客户, 王先生"));
        // The call button both dials the customer and changes the order. The status change arrives
        // later, so it is waited on after the dial intent is checked.
        trade.findViewById(R.id.rl_call).performClick();
        assertEquals("tel:13900000002", nextStarted().getDataString());
        waitFor(() -> "FollowUp".equals(MallOrderDataProducer.getById(7002).status));
    }

    @Test
    public void hotelMessagesOpenTheirDetailsFollowUpAndOpenTheConfirmation() {
        Activity home = signInAs(HOTEL);
        Activity rejected = openRow(openList(home, 0, 6), 0);
        assertEquals(HotelProcedureMessageFragment.class, fragmentOf(rejected));
        // The rejected procedure message shows the reason and the consult order number in one
        // screen.
        assertTrue(screen(rejected), screen(rejected).contains("驳回原因, 桌数与合同不符, 咨询单, 咨询单号, 10003"));
        rejected.findViewById(R.id.layout_check_consult_order).performClick();
        Intent web = nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").contains("/merchant/hotelOrder/confirmation?orderId=10003"));

        // The second list of the hotel tab has two messages; row 1 opens the order detail.
        Activity order = openRow(openList(home, 1, 2), 1);
        assertEquals(HotelOrderDetailFragment.class, fragmentOf(order));
        TextView call = (TextView) order.findViewById(R.id.tv_call);
        assertEquals("立即跟进", call.getText().toString());
        order.findViewById(R.id.rl_call).performClick();
        // The button text changes from 立即跟进 to 联系客人 once the follow-up call has returned. Only
        // after that is the WeChat dialog expected.
        waitFor(() -> "联系客人".equals(call.getText().toString()));
        // the customer gave no mobile number: the app offers the WeChat id
        assertEquals("请微信联系客人，客人的微信号为:wu_123", dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work queued by the positive button before the clipboard is read.
        idle();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("wu_123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // stored under the name the order tabs filter on
        waitFor(() -> "InProgress".equals(HotelOrderDataProducer.getHotelOrderById(10002).progress));
    }

    @Test
    public void hotelMessagesOfAnOrderNotStoredYetOpenAndLinkTheConfirmation() {
        Activity home = signInAs(HOTEL);
        // The delete below takes the stored objects, which are null until the sign-in sync has
        // stored both orders.
        waitFor(() -> HotelOrderDataProducer.getHotelOrderById(10002) != null && HotelOrderDataProducer.getHotelOrderById(10003) != null);
        // Removing both orders locally makes the message screens below work without a stored
        // order, relying only on the message and the server.
        SQLiteHelper.delete(SQLiteHelper.Table.HotelOrder, Arrays.asList(
                HotelOrderDataProducer.getHotelOrderById(10002), HotelOrderDataProducer.getHotelOrderById(10003)));

        Activity rejected = openRow(openList(home, 0, 6), 0);
        rejected.findViewById(R.id.layout_check_consult_order).performClick();
        assertTrue(nextStarted().getStringExtra("url").contains("/merchant/hotelOrder/confirmation?orderId=10003"));
        // Row 1 of the procedure list still shows the consult number 10003 after its order was
        // deleted.
        Activity generated = openRow(openList(home, 0, 6), 1);
        assertTrue(screen(generated), screen(generated).contains("咨询单号, 10003"));
        Activity order = openRow(openList(home, 1, 2), 1);
        assertEquals(HotelOrderDetailFragment.class, fragmentOf(order));
    }

    @Test
    public void markAllReadReachesTheServerAndTheStore() {
        Activity list = openList(signInAs(WEDDING_HUMAN), 1, 3);
        // Hides the ll_notify banner; the GONE check confirms the tap took effect.
        list.findViewById(R.id.iv_cancel).performClick();
        assertEquals(View.GONE, list.findViewById(R.id.ll_notify).getVisibility());
        // The mark-all item shows only after the list has loaded, and it hides again once
        // everything is read.
        waitFor(() -> menu(list).findItem(R.id.menu_read).isVisible());

        menu(list).performIdentifierAction(R.id.menu_read, 0);
        waitFor(() -> !menu(list).findItem(R.id.menu_read).isVisible());
        // 5111 and 5112 are the messages of the list that was opened. 5102, checked below, belongs
        // to the other type of the same account.
        assertTrue(MessageDataProducer.getById(5111).read && MessageDataProducer.getById(5112).read);
        assertTrue(readOnServer(5111) && readOnServer(5112));
        // the other type's messages stay unread
        assertFalse(MessageDataProducer.getById(5102).read);
    }

    @Test
    public void pullToRefreshBringsANewMessage() throws Exception {
        Activity list = openList(signInAs(PHOTO), 0, 4);
        // the server makes a schedule message when a day changes
        await(RetrofitHelper.create(ScheduleApi.class).modifyPlan(2013, AccountManager.getUser().id, "Rest", "补休"));

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.findViewById(R.id.swipe_content);
        // SwipeRefreshLayout offers no public way to fire its listener. The private mListener is
        // therefore read by reflection and its onRefresh is called, as a pull would do.
        // setRefreshing(true) comes first so that isRefreshing turning false marks the end of the
        // refresh.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitFor(() -> !swipe.isRefreshing());
        // The list had four messages, and the modifyPlan call added one more.
        waitFor(() -> shown(list).getAdapter().getItemCount() == 5);
    }

    @Test
    public void previousAndNextShowEachMessageWithItsOwnOrder() {
        Activity list = openList(signInAs(HOTEL), 0, 6);
        Activity detail = openRow(list, 0);
        // The previous and next items are added after the detail loads, so the test waits for
        // them. At the first message, previous is disabled.
        waitFor(() -> menu(detail).findItem(R.id.next) != null);
        assertFalse(menu(detail).findItem(R.id.previous).isEnabled());

        // Two steps forward reach the third message in list order.
        menu(detail).performIdentifierAction(R.id.next, 0);
        menu(detail).performIdentifierAction(R.id.next, 0);
        idle();
        String second = screen(detail);
        // 5204 of order 10004, after 5205 and 5201 of order 10003 (rejected)
        assertTrue(second, second.contains("客户已到店, 咨询单, 咨询单号, 10004, 客户, 冯女士, 婚期, "));
        assertTrue(second, second.contains("预算, 15-18桌  3500/桌, 方便联系时间, 中午"));
        assertTrue(menu(detail).findItem(R.id.previous).isEnabled());

        // Two steps back return to the first message, where previous is disabled again.
        menu(detail).performIdentifierAction(R.id.previous, 0);
        menu(detail).performIdentifierAction(R.id.previous, 0);
        idle();
        assertTrue(screen(detail), screen(detail).contains("驳回原因, 桌数与合同不符"));
        assertFalse(menu(detail).findItem(R.id.previous).isEnabled());
    }
}
