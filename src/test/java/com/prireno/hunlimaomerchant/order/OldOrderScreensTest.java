/*
 * Signs in as the photographer, waits for the sync to fill the local store, then drives
 * OrderActivity and an OrderFragment attached by hand, and checks their order lists by reading the
 * couple text views. signInAndSync must run first in each test, because both screens read the
 * SQLite tables that the sync fills. The row helpers find order rows by the tv_couple id, so every
 * check counts only what is laid out. The 1200dp height qualifier in the config gives the lists
 * room for their rows.
 */
package com.prireno.hunlimaomerchant.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prireno.hunlimaomerchant.AppTestBase;
import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.activity.MessageDetailActivity;
import com.prireno.hunlimaomerchant.activity.OrderActivity;
import com.prireno.hunlimaomerchant.fragment.OrderFragment;
import com.prireno.hunlimaomerchant.helper.SQLiteHelper;
import com.prireno.hunlimaomerchant.helper.SQLiteHelper.Table;
import com.prireno.hunlimaomerchant.model.MessageModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The older forms of PhotoOrderFragment (OrderActivity, OrderFragment), which nothing starts, on the
 * photographer's synced store: the seeded orders with an appointment, 3001..3007.
 */
@Config(qualifiers = "h1200dp")
public class OldOrderScreensTest extends AppTestBase {
    /**
     * The seven couple labels in the order OrderActivity lists them. Each label holds two names
     * separated by a space, and the text search in rows depends on that space.
     */
    private static final List<String> COUPLES = Arrays.asList("王强 赵敏", "张伟 李娜", "刘洋 孙丽", "杨帆 吴静",
            "陈晨 周雪", "黄磊 郑爽", "林涛 何琳");

    private Activity signInAndSync() {
        Activity home = signInAs(PHOTO);
        // Waiting for all three counts (7 orders, 13 schedules, 4 message contents) keeps the
        // screens from reading a store that is only partly synced.
        waitFor(() -> rows(Table.PhotoOrder) == 7 && rows(Table.Schedule) == 13 && rows(Table.ScheduleMessageContent) == 4);
        return home;
    }

    @Test
    public void orderActivityListsSearchesAndOpensTheScheduleMessage() {
        signInAndSync();
        Activity screen = launch(new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class));
        View list = screen.findViewById(R.id.rv_order);
        // The adapter fills after an asynchronous load, so the test waits for all seven rows
        // before comparing their order.
        waitFor(() -> couples(list).size() == 7);
        assertEquals(COUPLES, couples(list));   // newest order first

        // 3001's day (2001) has the schedule message 5001
        ((View) row(list, "张伟 李娜").getParent().getParent()).performClick();
        // The click goes to the view two levels above the couple text. The next started intent
        // must be the message detail, carrying the message of that order's schedule day.
        Intent detail = nextStarted();
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(5001, ((MessageModel) detail.getSerializableExtra("messageModel")).id);

        screen.findViewById(R.id.fl_search).performClick();
        // The search button opens a dialog. getLatestDialog returns that dialog so the keyword can
        // be typed and submitted.
        Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.et_keyword)).setText("孙丽");
        search.findViewById(R.id.tv_search).performClick();
        // The list reloads filtered by the keyword, and one matching couple is left.
        waitFor(() -> couples(list).size() == 1);
        assertEquals(Collections.singletonList("刘洋 孙丽"), couples(list));
    }

    @Test
    public void orderFragmentListsEachProgressTab() {
        // The home activity is cast so the fragment can be added to its content view. commitNow
        // attaches the fragment at once, before the wait starts.
        FragmentActivity host = (FragmentActivity) signInAndSync();
        OrderFragment fragment = new OrderFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // pages: 待拍摄 (3002, 3001), 待传原片 (3003), 待精修 (3004), 全部
        waitFor(() -> couples(fragment.getView()).size() == 2 + 1 + 1 + 7);
        List<String> shown = couples(fragment.getView());
        for (String couple : COUPLES) {
            // A couple is counted twice when its order is on one progress page and also on the all
            // page. The three couples named here appear under all only.
            int tabs = couple.equals("杨帆 吴静") || couple.equals("黄磊 郑爽") || couple.equals("林涛 何琳") ? 1 : 2;
            assertEquals(couple, tabs, Collections.frequency(shown, couple));
        }
        assertTrue(texts(fragment.getView()).contains("退款"));   // both refund states share one label
        assertFalse(texts(fragment.getView()).contains("退款中"));
    }

    private static int rows(Table table) {
        // try-with-resources closes the cursor even when getCount throws.
        try (Cursor cursor = SQLiteHelper.getCursor(table)) {
            return cursor.getCount();
        }
    }

    /** The couples of the order rows shown under the view, in order. */
    private static List<String> couples(View view) {
        List<String> out = new ArrayList<>();
        // The cast holds because rows keeps only views with the tv_couple id.
        for (View row : rows(view)) out.add(((TextView) row).getText().toString());
        return out;
    }

    private static List<View> rows(View view) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches every view whose text contains a space, and each couple label
        // has one. Other matches are then dropped by their id.
        view.findViewsWithText(found, " ", View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(v -> v.getId() != R.id.tv_couple);
        return found;
    }

    private static View row(View list, String couple) {
        for (View row : rows(list)) if (((TextView) row).getText().toString().equals(couple)) return row;
        // Throwing instead of returning null makes a missing couple fail the test with its name.
        throw new AssertionError("no row " + couple);
    }
}
