/*
 * Signs in as a wedding-human merchant and opens the mall order list. It checks the customer name,
 * status and source columns of five orders. The contact dialog shows the name and number, and its
 * positive button dials. The status the server returns is then written back to the order and shown
 * in the list.
 */
package com.prireno.hunlimaomerchant.order;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.prireno.hunlimaomerchant.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class MallOrderTest extends OrderTestBase {

    @Test
    public void listsTheOrdersWithStatusAndEntranceAndACallReportsTheFollowUp() {
        Activity home = openOrders(WEDDING_HUMAN);
        // The last customer's name appearing in the pager shows that the list is filled.
        waitFor(() -> texts(home.findViewById(R.id.vp_content)).contains("孙女士"));
        RecyclerView list = lists(home.findViewById(R.id.vp_content)).get(0);
        assertEquals(Arrays.asList("王先生", "李女士", "赵女士", "钱先生", "孙女士"), column(list, R.id.tv_customer_name));
        assertEquals(Arrays.asList("未跟进", "未跟进", "已跟进", "已成交", "已放弃"), column(list, R.id.tv_status));
        assertEquals(Arrays.asList("来源：套餐-金牌主持套餐", "来源：商家-店铺主页咨询", "来源：作品-草坪婚礼作品",
                "来源：套餐-新娘全天跟妆", "来源：商家-店铺主页咨询"), column(list, R.id.tv_entrance));

        row(list, "李女士").findViewById(R.id.tv_contact).performClick();
        // The contact dialog shows the name, a line break, then the mobile number.
        assertEquals("李女士\n13900000001", dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dial starts only after the positive button is pressed.
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());

        // the status the server answers is written to the order, and the list shows it
        waitFor(() -> column(list, R.id.tv_status).equals(Arrays.asList("未跟进", "已跟进", "已跟进", "已成交", "已放弃")));
    }
}
