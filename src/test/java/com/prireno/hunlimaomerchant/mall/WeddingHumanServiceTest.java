/*
 * Exercises the 我的套餐 screen for the host category. It has three tabs, taken-up, taken-down and
 * approving, each loaded from the server, plus card actions that change a service's status or
 * order. Each action test taps a card button and confirms via answer. It then waits until the tabs
 * reach their new sizes and compares onServer's ids for the affected status with the cards, so
 * both the request and the screen's local update are checked. The seed holds 8001 to 8003 taken
 * up, 8004 taken down and, in approval, pending 8005 plus one rejected service.
 */
package com.prireno.hunlimaomerchant.mall;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.api.MallServiceApi;
import com.prireno.hunlimaomerchant.helper.RetrofitHelper;
import com.prireno.hunlimaomerchant.model.MallServiceModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我的套餐: WeddingHumanServiceActivity against the stand-in server. */
public class WeddingHumanServiceTest extends MallScreens {
    /**
     * The seeded taken-up names in server order, matching ids 8001, 8002 and 8003.
     */
    private static final List<String> HOST_UP = Arrays.asList("金牌主持全程套餐", "双语主持套餐", "婚礼证婚主持");

    private Activity openServices() {
        Activity screen = openFromHome("我的套餐");
        // The tabs load separately; waiting for all three sizes (3, 1, 2) keeps a test from
        // reading a half-filled tab.
        waitFor(() -> names(tab(screen, 0)).size() == 3 && names(tab(screen, 1)).size() == 1 && names(tab(screen, 2)).size() == 2);
        return screen;
    }

    private List<Integer> onServer(String status) {
        // Ids of host services with the given status, first page, server order; the statuses used
        // are TakenUp, TakenDown and Approving.
        List<MallServiceModel> list = call(RetrofitHelper.create(MallServiceApi.class).list("Host", status, 1));
        return list.stream().map(s -> s.id).collect(Collectors.toList());
    }

    @Test
    public void eachTabListsTheSeededServicesOfItsStatus() {
        Activity screen = openServices();

        assertEquals("婚礼主持套餐", screen.getTitle().toString());
        assertEquals(Arrays.asList("上架", "下架", "未通过"), texts(screen.findViewById(R.id.tab)));
        ((View) withText(screen.findViewById(R.id.tab), "未通过").getParent()).performClick();
        idle();
        // Tapping the third label must move the pager to index 2, the approval page.
        assertEquals(2, ((ViewPager) screen.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(HOST_UP, names(tab(screen, 0)));
        assertEquals(Collections.singletonList("订婚宴主持"), names(tab(screen, 1)));
        assertEquals(Arrays.asList("户外草坪婚礼主持", "主持加暖场套餐"), names(tab(screen, 2)));
        // A card shows two prices and its favourite count.
        assertTrue(texts(card(tab(screen, 0), "金牌主持全程套餐")).containsAll(Arrays.asList("￥5800", "￥6800", "收藏 56")));
        // pending approval: 审核中 and no delete; rejected: 驳回 and delete
        View pending = card(tab(screen, 2), "户外草坪婚礼主持"), rejected = card(tab(screen, 2), "主持加暖场套餐");
        assertTrue(texts(pending).contains("审核中"));
        // INVISIBLE rather than GONE: the slot keeps its space, but a pending service offers no
        // delete.
        assertEquals(View.INVISIBLE, pending.findViewById(R.id.ll_delete).getVisibility());
        assertTrue(texts(rejected).containsAll(Arrays.asList("驳回", "删除")));

        // The toolbar help item opens a dialog whose OK button closes it.
        shadowOf(screen).clickMenuItem(R.id.menu_help);
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(texts(help.getWindow().getDecorView()).contains("套餐管理说明"));
        help.findViewById(R.id.btn_ok).performClick();
        assertFalse(help.isShowing());
    }

    @Test
    public void takeDownMovesTheServiceToTakenDown() {
        Activity screen = openServices();

        card(tab(screen, 0), "金牌主持全程套餐").findViewById(R.id.ll_take_down).performClick();
        assertEquals("确定要将这个套餐下架？", dialogMessage());
        answer(AlertDialog.BUTTON_POSITIVE);
        // Both sizes are awaited because the card has to leave one list and join the other.
        waitFor(() -> names(tab(screen, 1)).size() == 2 && names(tab(screen, 0)).size() == 2);

        // The newly taken-down 8001 comes before the seeded 8004, on the server and on screen
        // alike.
        assertEquals(Arrays.asList(8001, 8004), onServer("TakenDown"));
        assertEquals(Arrays.asList("双语主持套餐", "婚礼证婚主持"), names(tab(screen, 0)));
        assertEquals(Arrays.asList("金牌主持全程套餐", "订婚宴主持"), names(tab(screen, 1)));
    }

    @Test
    public void aRefreshChangesTheRowsOnTheMainThread() {
        Activity screen = openServices();
        // Taking 8001 down behind the screen's back gives the refresh something to change.
        call(RetrofitHelper.create(MallServiceApi.class).takenDown(8001));

        // For two seconds the row count must stay put while the test holds the main thread; the
        // new rows appear only once it runs again.
        refreshHoldingTheMainThread(tab(screen, 0));
        waitFor(() -> names(tab(screen, 0)).equals(Arrays.asList("双语主持套餐", "婚礼证婚主持")));
    }

    @Test
    public void takeUpMovesTheServiceToTheEndOfTakenUp() {
        Activity screen = openServices();

        card(tab(screen, 1), "订婚宴主持").findViewById(R.id.ll_take_up).performClick();
        assertEquals("确定要将这个套餐上架？", dialogMessage());
        answer(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> names(tab(screen, 0)).size() == 4 && names(tab(screen, 1)).isEmpty());

        // Taking up appends: 8004 follows 8001 to 8003 on the server, and its card comes last in
        // tab 0.
        assertEquals(Arrays.asList(8001, 8002, 8003, 8004), onServer("TakenUp"));
        assertEquals("订婚宴主持", names(tab(screen, 0)).get(3));
        assertTrue(names(tab(screen, 1)).isEmpty());
        // With its only card gone, the taken-down tab switches to its empty view.
        assertEquals(View.VISIBLE, tab(screen, 1).findViewById(R.id.ll_empty).getVisibility());
    }

    @Test
    public void moveDownSwapsTheServiceWithTheNextOne() {
        Activity screen = openServices();

        // Move down asks no confirmation; it swaps 8001 with the next service, 8002, on the server
        // and on screen.
        card(tab(screen, 0), "金牌主持全程套餐").findViewById(R.id.ll_move_down).performClick();
        waitFor(() -> names(tab(screen, 0)).get(0).equals("双语主持套餐"));

        assertEquals(Arrays.asList(8002, 8001, 8003), onServer("TakenUp"));
        assertEquals(Arrays.asList("双语主持套餐", "金牌主持全程套餐", "婚礼证婚主持"), names(tab(screen, 0)));
        // the first card can't move up, the last can't move down
        View first = card(tab(screen, 0), "双语主持套餐"), last = card(tab(screen, 0), "婚礼证婚主持");
        // The move buttons follow position: the first card cannot move up and the last cannot move
        // down.
        assertFalse(first.findViewById(R.id.ll_move_up).isEnabled());
        assertTrue(first.findViewById(R.id.ll_move_down).isEnabled());
        assertFalse(last.findViewById(R.id.ll_move_down).isEnabled());
    }

    @Test
    public void deleteAfterConfirmationRemovesTheRejectedService() {
        Activity screen = openServices();

        card(tab(screen, 2), "主持加暖场套餐").findViewById(R.id.ll_delete).performClick();
        assertEquals("删除后不可恢复，确定要删除这个套餐？", dialogMessage());
        answer(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> names(tab(screen, 2)).size() == 1);

        // Only 8005 is left approving, so the rejected service is gone from the server, not just
        // from the list.
        assertEquals(Collections.singletonList(8005), onServer("Approving"));
        assertEquals(Collections.singletonList("户外草坪婚礼主持"), names(tab(screen, 2)));
    }

    @Test
    public void categoryPopupSwitchesTheLists() {
        Activity screen = openServices();

        // Here the title is clickable, unlike the single-category screen, and opens the category
        // popup.
        screen.findViewById(R.id.toolbar_title).performClick();
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView categories = (RecyclerView) popup.getContentView();
        // the current category carries the mark
        assertEquals(Arrays.asList("婚礼主持套餐", "当前", "新娘跟妆套餐"), texts(categories));
        // The first row holds two of the three texts, so child 1 is the second row, 新娘跟妆套餐.
        categories.getChildAt(1).performClick();
        // the three tabs load their pages independently
        waitFor(() -> names(tab(screen, 1)).equals(Collections.singletonList("妈妈妆容"))
                && names(tab(screen, 2)).equals(Arrays.asList("中式新娘造型", "试妆体验"))
                && names(tab(screen, 0)).size() == 3);

        // Picking a category closes the popup and retitles the screen with that category.
        assertFalse(popup.isShowing());
        assertEquals("新娘跟妆套餐", screen.getTitle().toString());
        assertEquals(Arrays.asList("新娘全天跟妆", "新娘半天跟妆", "伴娘妆容"), names(tab(screen, 0)));
        assertEquals(Arrays.asList("中式新娘造型", "试妆体验"), names(tab(screen, 2)));
    }
}
