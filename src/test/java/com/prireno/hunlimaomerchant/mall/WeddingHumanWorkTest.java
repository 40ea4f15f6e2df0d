/*
 * Covers the 我的作品 screen, which has just two tabs, taken-up and taken-down, using the same card
 * and server helpers as the service tests. Card dates are expected relative to today, computed by
 * daysAgo from the current clock.
 */
package com.prireno.hunlimaomerchant.mall;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.api.MallWorkApi;
import com.prireno.hunlimaomerchant.helper.RetrofitHelper;
import com.prireno.hunlimaomerchant.model.MallWorkModel;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 我的作品: WeddingHumanWorkActivity against the stand-in server. */
public class WeddingHumanWorkTest extends MallScreens {

    private Activity openWorks() {
        Activity screen = openFromHome("我的作品");
        // The seed holds two taken-up works and one taken-down; wait for both tabs before reading
        // cards.
        waitFor(() -> names(tab(screen, 0)).size() == 2 && names(tab(screen, 1)).size() == 1);
        return screen;
    }

    private List<Integer> onServer(String status) {
        List<MallWorkModel> list = call(RetrofitHelper.create(MallWorkApi.class).list("Host", status, 1));
        return list.stream().map(w -> w.id).collect(Collectors.toList());
    }

    private static String daysAgo(String label, int days) {
        // %tF renders the date as year-month-day after the label, so ("上架时间：", 30) gives that
        // label followed by the date 30 days before now.
        return String.format(label + "%tF", new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days)));
    }

    @Test
    public void bothTabsListTheSeededWorksOfTheirStatus() {
        Activity screen = openWorks();

        assertEquals("婚礼主持作品", screen.getTitle().toString());
        assertEquals(Arrays.asList("上架", "下架"), texts(screen.findViewById(R.id.tab)));
        assertEquals(Arrays.asList("草坪婚礼现场", "酒店婚礼主持"), names(tab(screen, 0)));
        assertEquals(Collections.singletonList("订婚宴花絮"), names(tab(screen, 1)));
        assertTrue(texts(card(tab(screen, 0), "草坪婚礼现场")).containsAll(Arrays.asList(daysAgo("上架时间：", 30), "收藏 33")));
        assertTrue(texts(card(tab(screen, 1), "订婚宴花絮")).contains(daysAgo("下架时间：", 10)));
    }

    @Test
    public void takeDownMovesTheWorkToTakenDown() {
        Activity screen = openWorks();

        card(tab(screen, 0), "酒店婚礼主持").findViewById(R.id.ll_take_down).performClick();
        assertEquals("确定要将这个作品下架？", dialogMessage());
        answer(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> names(tab(screen, 1)).size() == 2 && names(tab(screen, 0)).size() == 1);

        // The newly taken-down 9002 comes before the seeded 9003.
        assertEquals(Arrays.asList(9002, 9003), onServer("TakenDown"));
        assertEquals(Collections.singletonList("草坪婚礼现场"), names(tab(screen, 0)));
        // Zero days back: the take-down time shown on the moved card is today's date.
        assertTrue(texts(card(tab(screen, 1), "酒店婚礼主持")).contains(daysAgo("下架时间：", 0)));
    }

    @Test
    public void aRefreshChangesTheRowsOnTheMainThread() {
        Activity screen = openWorks();
        // Taking 9002 down on the server leaves the first tab stale until the refresh runs.
        call(RetrofitHelper.create(MallWorkApi.class).takenDown(9002));

        refreshHoldingTheMainThread(tab(screen, 0));
        waitFor(() -> names(tab(screen, 0)).equals(Collections.singletonList("草坪婚礼现场")));
    }
}
