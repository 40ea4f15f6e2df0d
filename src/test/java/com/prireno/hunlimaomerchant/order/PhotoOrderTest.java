/*
 * Opens the photographer's orders tab and checks its four paged lists, the keyword search, and the
 * detail screen that an order row opens. openTabs must run first, because it sets the home field
 * that search reads and waits until the seeded couples are shown. The expected dates come from
 * day(offset), counted from the day the test runs, so they follow the seeded appointment offsets.
 */
package com.prireno.hunlimaomerchant.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.activity.OrderDetailActivity;
import com.prireno.hunlimaomerchant.activity.WebActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PhotoOrderTest extends OrderTestBase {

    /**
     * Set by openTabs and read by search; it is null until openTabs has run.
     */
    private Activity home;

    private List<RecyclerView> openTabs() {
        home = openOrders(PHOTO);
        // One seeded couple appearing in the pager is the sign that the lists have loaded.
        waitFor(() -> texts(home.findViewById(R.id.pager)).contains("张伟 李娜"));
        // lists walks the pager depth-first, so indexes 0 to 3 follow the page order, with the all
        // page last.
        return lists(home.findViewById(R.id.pager));
    }

    private void search(String keyword) {
        home.findViewById(R.id.fl_search).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_keyword)).setText(keyword);
        dialog.findViewById(R.id.tv_search).performClick();
        // idle runs the queued main-thread work so the search reaches the lists before the caller
        // checks them.
        idle();
    }

    private Activity open(RecyclerView list, String couple) {
        // row returns null when the couple is not laid out, and that shows up here as a
        // NullPointerException.
        row(list, couple).performClick();
        Intent intent = nextStarted();
        assertEquals(OrderDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The shadow only records the start, so the recorded intent is launched by hand.
        return launch(intent);
    }

    private static String day(int offset) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, offset);
        // Zero-padded year.month.day, as the date column shows it; for example, offset 3 from
        // 2026-12-30 gives 2027.01.02.
        return new SimpleDateFormat("yyyy.MM.dd").format(day.getTime());
    }

    @Test
    public void eachTabListsTheOrdersOfItsProgressWithTheAppointmentDate() {
        List<RecyclerView> tabs = openTabs();
        TabLayout tabLayout = (TabLayout) home.findViewById(R.id.tab);
        // The fourth tab, at index 3, is the all page that a search switches to.
        assertEquals("全部", tabLayout.getTabAt(3).getText().toString());

        assertEquals(Arrays.asList("王强 赵敏", "张伟 李娜"), column(tabs.get(0), R.id.tv_couple));
        assertEquals(Arrays.asList("待拍摄", "待拍摄"), column(tabs.get(0), R.id.tv_status));
        // On this page the appointment 12 days out is listed above the one 3 days out.
        assertEquals(Arrays.asList(day(12), day(3)), column(tabs.get(0), R.id.tv_date));
        assertEquals(Collections.singletonList("刘洋 孙丽"), column(tabs.get(1), R.id.tv_couple));
        assertEquals(Collections.singletonList("陈晨 周雪"), column(tabs.get(2), R.id.tv_couple));
        // One status per seeded order, seven in all; two refund orders show the same label.
        assertEquals(Arrays.asList("待拍摄", "待拍摄", "待初修", "重拍", "待精修设计", "退款", "退款"),
                column(tabs.get(3), R.id.tv_status));
    }

    @Test
    public void searchJumpsToAllAndFindsOneAndAnUnknownWordFindsNone() {
        List<RecyclerView> tabs = openTabs();

        search("孙丽");
        // Submitting a search switches the pager to page 3, whatever page was showing.
        assertEquals(3, ((ViewPager) home.findViewById(R.id.pager)).getCurrentItem());
        waitFor(() -> column(tabs.get(3), R.id.tv_couple).equals(Collections.singletonList("刘洋 孙丽")));

        search("无此人");
        // With no match, each list shows a single placeholder row, so both the all page and the
        // first page contain only that message.
        waitFor(() -> texts(tabs.get(3)).equals(Collections.singletonList("暂无相关订单")));
        assertEquals(Collections.singletonList("暂无相关订单"), texts(tabs.get(0)));
    }

    @Test
    public void anOrderOpensWithItsDetailTimelineAndQuestionnaire() {
        List<RecyclerView> tabs = openTabs();
        Activity detail = open(tabs.get(0), "张伟 李娜");

        View timeline = detail.findViewById(R.id.pv_process);
        // The timeline becomes visible only after the progress list arrives, so the texts are read
        // after this wait.
        waitFor(() -> timeline.getVisibility() == View.VISIBLE); // from the server's progress list
        List<String> texts = texts(detail.getWindow().getDecorView());
        // The detail joins the two names with an ampersand, while the list joins them with a
        // space.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("订单详情", "张伟 & 李娜", "拍摄日期 " + day(3),
                "上海 | 外滩，武康路", "已预约", "待拍摄", "已完成", "3001", "顾问小周", "￥3500", "活动套餐")));
        // This order was not retaken, so the stamp stays hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.iv_stamp).getVisibility());

        detail.findViewById(R.id.tv_questionnaire).performClick();
        Intent web = nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://img.stand-in.test/survey-3001.html", web.getStringExtra("url"));
    }

    @Test
    public void aRetakenOrderShowsItsStampAndNoTimeline() {
        List<RecyclerView> tabs = openTabs();
        // This couple is not on the first page, so it is reached by searching on the all page.
        search("杨帆");
        waitFor(() -> row(tabs.get(3), "杨帆 吴静") != null);
        Activity detail = open(tabs.get(3), "杨帆 吴静");

        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_stamp).getVisibility());
        // A retaken order shows the stamp and hides both the timeline and the questionnaire link.
        assertEquals(View.GONE, detail.findViewById(R.id.pv_process).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_questionnaire).getVisibility());
        assertTrue(texts(detail.getWindow().getDecorView()).contains("杨帆 & 吴静"));
    }
}
