/*
 * Signs in as each of the three merchant types and checks the home shell through its views. It
 * covers the three fragments behind the tab pager, the home tab's entry titles and the intents
 * they start, the unread badges on entries and message rows, the footer shadow, and the two-press
 * exit. Entries and message rows are found by their tv_title text inside ll_entries or
 * ll_classify. open clicks and returns the next started intent without launching it, so most
 * checks look only at the target class and extras.
 */
package com.prireno.hunlimaomerchant.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prireno.hunlimaomerchant.AppTestBase;
import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.activity.HotelCommentActivity;
import com.prireno.hunlimaomerchant.activity.MerchantInfoActivity;
import com.prireno.hunlimaomerchant.activity.MessageActivity;
import com.prireno.hunlimaomerchant.activity.PhotoCommentActivity;
import com.prireno.hunlimaomerchant.activity.ScheduleActivity;
import com.prireno.hunlimaomerchant.activity.WebActivity;
import com.prireno.hunlimaomerchant.activity.WeddingHumanServiceActivity;
import com.prireno.hunlimaomerchant.activity.WeddingHumanWorkActivity;
import com.prireno.hunlimaomerchant.fragment.HotelHomeFragment;
import com.prireno.hunlimaomerchant.fragment.HotelMessageClassFragment;
import com.prireno.hunlimaomerchant.fragment.HotelOrderFrament;
import com.prireno.hunlimaomerchant.fragment.MallOrderFragment;
import com.prireno.hunlimaomerchant.fragment.PhotoOrderFragment;
import com.prireno.hunlimaomerchant.fragment.PhotographerHomeFragment;
import com.prireno.hunlimaomerchant.fragment.PhotographerMessageClassifyFragment;
import com.prireno.hunlimaomerchant.fragment.WeddingHumanHomeFragment;
import com.prireno.hunlimaomerchant.fragment.WeddingHumanMessageClassifyFragment;
import com.prireno.hunlimaomerchant.helper.SQLiteHelper;
import com.prireno.hunlimaomerchant.manager.AccountManager;
import com.prireno.hunlimaomerchant.model.MessageModel;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home shell and its three tabs, signed in as each merchant type. */
public class HomeTest extends AppTestBase {

    @Test
    public void photographerHomeOpensScheduleCommentsHddAndItsMessageTypes() {
        Activity home = signInAs(PHOTO);

        // The pager has exactly three fragments per merchant type, in this order: home, message
        // types, orders.
        assertTabs(home, PhotographerHomeFragment.class, PhotographerMessageClassifyFragment.class, PhotoOrderFragment.class);
        assertEquals("光影摄影团队", ((TextView) home.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(Arrays.asList("档期", "用户评价", "婚多多", "设置"), titles(home));
        assertEquals(ScheduleActivity.class.getName(), open(entry(home, "档期")).getComponent().getClassName());
        // The badge must read "2" first, because the intent below carries that count as
        // unreadCount.
        waitFor(() -> "2".equals(badge(entry(home, "用户评价"))));
        Intent comments = open(entry(home, "用户评价"));
        assertEquals(PhotoCommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(2, comments.getIntExtra("unreadCount", -1));
        Intent hdd = open(entry(home, "婚多多"));
        assertEquals(WebActivity.class.getName(), hdd.getComponent().getClassName());
        // The web link is built on the test server's port with the merchant id and the session
        // token; startsWith leaves room for more parameters after the key.
        assertTrue(hdd.getStringExtra("url"), hdd.getStringExtra("url").startsWith(
                "http://127.0.0.1:" + server.port() + "/merchant/hdd/loginFromMerchant?mid=1001&key=" + AccountManager.getToken()));
        assertMessageRows(home, "档期通知", "3", MessageModel.Type.schedule, "流程通知", "2", MessageModel.Type.followOrder);
    }

    @Test
    public void weddingHumanHomeOpensServicesWorksMerchantInfoAndItsMessageTypes() {
        Activity home = signInAs(WEDDING_HUMAN);

        assertTabs(home, WeddingHumanHomeFragment.class, WeddingHumanMessageClassifyFragment.class, MallOrderFragment.class);
        assertEquals("喜悦婚礼工作室", ((TextView) home.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(Arrays.asList("我的套餐", "我的作品", "商家信息", "婚多多", "设置"), titles(home));
        assertEquals(WeddingHumanServiceActivity.class.getName(), open(entry(home, "我的套餐")).getComponent().getClassName());
        assertEquals(WeddingHumanWorkActivity.class.getName(), open(entry(home, "我的作品")).getComponent().getClassName());
        assertEquals(MerchantInfoActivity.class.getName(), open(entry(home, "商家信息")).getComponent().getClassName());
        assertMessageRows(home, "流程通知", "2", MessageModel.Type.merchant, "交易通知", "2", MessageModel.Type.mallOrder);
    }

    @Test
    public void merchantInfoThatCouldNotLoadIgnoresSubmit() {
        Activity home = signInAs(WEDDING_HUMAN);
        Intent intent = open(entry(home, "商家信息"));
        // The intent is taken while the server is up, and the server is stopped before the screen
        // launches, so its load fails.
        server.stop();
        Activity info = launch(intent);
        idle();
        // Passing needs only that this click throws nothing once the load has failed.
        info.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void hotelHomeShowsTheHotelAndOpensItsCommentsAndMessageTypes() {
        Activity home = signInAs(HOTEL);

        assertTabs(home, HotelHomeFragment.class, HotelMessageClassFragment.class, HotelOrderFrament.class);
        assertEquals(Arrays.asList("酒店信息", "酒店评价", "婚多多", "设置"), titles(home));
        View info = entry(home, "酒店信息");
        // The entry's value line is filled once the hotel data arrives, so it is waited for.
        waitFor(() -> "锦江婚宴酒店  4.6分".equals(((TextView) info.findViewById(R.id.tv_value)).getText().toString()));
        info.performClick();
        // Tapping the info entry shows a dialog that lists the overall score and then its three
        // parts.
        assertTrue(dialogMessage(), dialogMessage().startsWith("总评分：4.6分\n环境：4.5分\n菜品：4.6分\n服务：4.7分"));
        waitFor(() -> "4".equals(badge(entry(home, "酒店评价"))));
        Intent comments = open(entry(home, "酒店评价"));
        assertEquals(HotelCommentActivity.class.getName(), comments.getComponent().getClassName());
        // The comment intent carries the hotel id 201 and the badge count 4.
        assertEquals(201, comments.getIntExtra("hotelId", -1));
        assertEquals(4, comments.getIntExtra("unreadCount", -1));
        assertMessageRows(home, "流程通知", "5", MessageModel.Type.hotelSchedule, "交易通知", "2", MessageModel.Type.hotelOrder);
    }

    @Test
    public void commentBadgeClearsOnceTheCommentScreenHasShownTheNewOnes() {
        Activity home = signInAs(PHOTO);
        View comments = entry(home, "用户评价");
        waitFor(() -> "2".equals(badge(comments)));

        Intent intent = open(comments);
        Activity screen = launch(intent);
        waitFor(() -> texts(screen.getWindow().getDecorView()).contains("2条新评价"));
        screen.finish();
        // The screen's own result code is handed to the home, as when the screen returns normally.
        shadowOf(home).receiveResult(intent, shadowOf(screen).getResultCode(), null);

        // After a RESULT_OK the entry's badge is GONE rather than showing 0.
        assertEquals(View.GONE, comments.findViewById(R.id.tv_badge).getVisibility());
    }

    @Test
    public void unreadBadgeShows99PlusAboveNinetyNineAndHidesAtZero() {
        Activity home = signInAs(WEDDING_HUMAN);
        TextView unread = (TextView) home.findViewById(R.id.tv_message_unread);
        // The seed gives 4 unread messages: 2 merchant plus 2 mall-order.
        waitFor(() -> "4".equals(unread.getText().toString()) && unread.getVisibility() == View.VISIBLE);

        List<MessageModel> added = new ArrayList<>();
        // 96 more unread merchant messages: the total becomes 4 + 96 = 100, above 99, so the
        // footer shows "99+"; the merchant row has 2 + 96 = 98.
        for (int i = 0; i < 96; i++) {
            MessageModel message = new MessageModel();
            message.id = 90000 + i;
            message.type = MessageModel.Type.merchant.name();
            message.title = "消息" + i;
            message.createTime = new Date();
            added.add(message);
        }
        // Only the store is written, with no screen action, so the waits show that the badges
        // follow the store.
        SQLiteHelper.put(SQLiteHelper.Table.Message, added);
        waitFor(() -> "99+".equals(unread.getText().toString()));
        assertEquals("98", badge(row(home, "流程通知")));

        List<MessageModel> all = SQLiteHelper.get(SQLiteHelper.Table.Message, MessageModel.class);
        for (MessageModel message : all) message.read = true;
        SQLiteHelper.put(SQLiteHelper.Table.Message, all);
        // With every message read the total is 0, so the footer badge hides and the row's badge
        // reads as null.
        waitFor(() -> unread.getVisibility() == View.GONE);
        assertEquals(null, badge(row(home, "流程通知")));
    }

    @Test
    public void footerShadowFollowsTheOrderFilterAndBackLeavesOnlyWhenPressedTwice() {
        Activity home = signInAs(HOTEL);
        ViewGroup root = (ViewGroup) home.findViewById(R.id.ll_foot).getParent();
        // The footer shadow is taken as the last child of the footer's parent.
        View footerShadow = root.getChildAt(root.getChildCount() - 1);
        // This footer tab brings up the orders tab, where the filter button lives.
        home.findViewById(R.id.rl_individual).performClick();
        idle();

        home.findViewById(R.id.tv_filter).performClick(); // the orders tab posts BottomBarShadowEvent(true)
        // One second of looper time lets the shadow's fade reach its end before alpha is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1f, footerShadow.getAlpha(), 0.01);
        ((View) home.findViewById(R.id.rv_order).getParent()).findViewById(R.id.view_shadow).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, footerShadow.getAlpha(), 0.01);

        home.onBackPressed();
        // The first back press leaves the home open; only a second press finishes it.
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    private static void assertTabs(Activity home, Class<?>... types) {
        ViewPager pager = (ViewPager) home.findViewById(R.id.vp_content);
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
        assertEquals(types.length, adapter.getCount());
        // Each pager position is compared by the fragment's class only.
        for (int i = 0; i < types.length; i++) assertEquals(types[i], adapter.getItem(i).getClass());
    }

    /** Clicks a view and returns the activity the app asked for. */
    static Intent open(View view) {
        view.performClick();
        // nextStarted gives the intent the click asked for; it is not launched.
        return nextStarted();
    }

    static List<String> titles(Activity home) {
        List<String> titles = new ArrayList<>();
        // Titles come back in their on-screen order, so the expected lists also fix the entries'
        // order.
        ViewGroup entries = (ViewGroup) home.findViewById(R.id.ll_entries);
        for (int i = 0; i < entries.getChildCount(); i++) {
            titles.add(((TextView) entries.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    static View entry(Activity home, String title) {
        return child((ViewGroup) home.findViewById(R.id.ll_entries), title);
    }

    private static View row(Activity home, String title) {
        return child((ViewGroup) home.findViewById(R.id.ll_classify), title);
    }

    private static View child(ViewGroup parent, String title) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (title.equals(((TextView) child.findViewById(R.id.tv_title)).getText().toString())) return child;
        }
        // A missing title fails the test with that title in the message instead of returning null.
        throw new AssertionError("no " + title);
    }

    /** The shown unread count of an entry or a message row, or null when hidden. */
    private static String badge(View view) {
        // Entries carry tv_badge and message rows carry tv_unread; the id is chosen by which of
        // them the view contains.
        TextView badge = (TextView) view.findViewById(view.findViewById(R.id.tv_badge) != null ? R.id.tv_badge : R.id.tv_unread);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : null;
    }

    /** The messages tab (reached by its footer tab) lists two types with their counts; each row opens its list. */
    private static void assertMessageRows(Activity home, String first, String firstUnread, MessageModel.Type firstType,
                                          String second, String secondUnread, MessageModel.Type secondType) {
        // The footer's message tab switches the pager to index 1, the message-types fragment.
        home.findViewById(R.id.rl_message).performClick();
        idle();
        assertEquals(1, ((ViewPager) home.findViewById(R.id.vp_content)).getCurrentItem());
        // Both row counts are waited for together, since the counts may arrive after the tab
        // shows.
        waitFor(() -> firstUnread.equals(badge(row(home, first))) && secondUnread.equals(badge(row(home, second))));
        Intent list = open(row(home, first));
        assertEquals(MessageActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(firstType, list.getSerializableExtra("messageType"));
        // Each row opens the message list for its own type, passed as the messageType extra.
        assertEquals(secondType, open(row(home, second)).getSerializableExtra("messageType"));
    }
}
