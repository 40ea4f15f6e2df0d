package com.prireno.hunlimaomerchant.order;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prireno.hunlimaomerchant.AppTestBase;
import com.prireno.hunlimaomerchant.R;

import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Opens the orders tab (交易) of a signed-in merchant; a tall screen lays out every seeded row. */
@Config(qualifiers = "w360dp-h3000dp")
abstract class OrderTestBase extends AppTestBase {

    Activity openOrders(String phone) {
        Activity home = signInAs(phone);
        home.findViewById(R.id.rl_individual).performClick();
        idle();
        return home;
    }

    /** The lists under a view, in layout order. */
    static List<RecyclerView> lists(View view) {
        List<RecyclerView> out = new ArrayList<>();
        if (view instanceof RecyclerView) out.add((RecyclerView) view);
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(lists(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** The text of the view with the id in each row of the list. */
    static List<String> column(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            if (view != null) out.add(((TextView) view).getText().toString());
        }
        return out;
    }

    /** The row that shows the text, or null. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }
}
