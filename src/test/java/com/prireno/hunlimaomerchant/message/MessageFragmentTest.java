/*
 * Hosts the all-messages fragment in a bare FragmentActivity, under a signed-in photo account. It
 * checks three things: the fragment's list of schedule messages, the detail screen that a row tap
 * starts, and the toolbar's day filter. The day helper builds the expected dates relative to the
 * run day. The shown helper lays the list out so its rows exist as child views.
 */
package com.prireno.hunlimaomerchant.message;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.prireno.hunlimaomerchant.AppTestBase;
import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.activity.MessageDetailActivity;
import com.prireno.hunlimaomerchant.fragment.MessageFragment;
import com.prireno.hunlimaomerchant.model.MessageModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;

/**
 * The first all-messages tab (MessageFragment): nothing in the app starts it, so a plain activity hosts it.
 */
public class MessageFragmentTest extends AppTestBase {

    /**
     * Returns today moved by `days`, formatted as yyyy.MM.dd in the default time zone. For
     * example, day(0) is today and day(3) is three days ahead. The expected lines depend on the
     * day the test runs, so they are computed here rather than written out.
     */
    static String day(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return new SimpleDateFormat("yyyy.MM.dd").format(calendar.getTime());
    }

    /**
     * A RecyclerView creates row views only during layout. The helper measures with unspecified
     * size (0, 0) and lays the list out in a 720x1280 box, so getChildAt returns rows. Every call
     * lays the list out again, so reads made after a data change see the current rows.
     */
    static RecyclerView shown(FragmentActivity host) {
        RecyclerView list = (RecyclerView) host.findViewById(R.id.rv_notification);
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        return list;
    }

    @Test
    public void listsTheSyncedScheduleMessagesNewestFirstAndFiltersByDay() {
        signInAs(PHOTO);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist before the waits below
        // look them up.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MessageFragment()).commitNow();
        // The adapter count shows that the four messages arrived, and the child count shows that
        // all four rows are laid out.
        waitFor(() -> shown(host).getAdapter().getItemCount() == 4 && shown(host).getChildCount() == 4);

        // 5001 Appoint (6h ago), 5004 Cancel (1d), 5002 Reserve (2d), 5003 Rest (3d, no line)
        assertEquals(Arrays.asList("已预约 " + day(3) + " 档期", "已取消 " + day(10) + " 档期", "已预留 " + day(8) + " 档期"),
                texts(shown(host)));
        // Three text lines come from four rows: the fourth row adds no line, and its notify icon
        // is INVISIBLE.
        assertEquals(View.INVISIBLE, shown(host).getChildAt(3).findViewById(R.id.iv_notify).getVisibility());

        // Row 0 holds the newest message, so its tap must start the detail for 5001.
        shown(host).getChildAt(0).performClick();
        Intent detail = nextStarted();
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(5001, ((MessageModel) detail.getSerializableExtra("messageModel")).id);

        // the toolbar item opens the day picker, set to today; no schedule falls on today
        Toolbar toolbar = (Toolbar) host.findViewById(R.id.toolbar);
        // The first toolbar menu item is fired by its id with flags 0, in the same way a tap would
        // trigger it.
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Confirming without changing the day filters on today, which leaves only the placeholder
        // text.
        picker.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> texts(shown(host)).equals(Arrays.asList("没有相关的通知")));
    }
}
