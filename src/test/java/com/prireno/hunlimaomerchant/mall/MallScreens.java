package com.prireno.hunlimaomerchant.mall;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnelix.lib.component.BasePagerAdapter;
import com.prireno.hunlimaomerchant.AppTestBase;
import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.component.ResponseTransformer;
import com.prireno.hunlimaomerchant.model.CodeResponse;
import com.prireno.hunlimaomerchant.widget.RefreshRecyclerView;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;

/** The wedding-human merchant's mall screens, opened from the home tab, read as a person sees them. */
@Config(qualifiers = "h1200dp")
public abstract class MallScreens extends AppTestBase {

    /** Signs in as the wedding-human merchant and taps the home entry; returns the screen it opens. */
    protected Activity openFromHome(String entry) {
        Activity home = signInAs(WEDDING_HUMAN);
        ((View) withText(home.getWindow().getDecorView(), entry).getParent()).performClick();
        return follow(home);
    }

    /** The page of the tab at the index (its view as the screen's pager adapter holds it). */
    protected static View tab(Activity screen, int index) {
        ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
        return ((BasePagerAdapter) pager.getAdapter()).getView(pager, index);
    }

    /** The names on the cards of a tab, top to bottom. */
    protected static List<String> names(View tab) {
        List<String> names = new ArrayList<>();
        RecyclerView recycler = ((RefreshRecyclerView) tab.findViewById(R.id.recycler)).getRecyclerView();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            TextView name = (TextView) recycler.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    /** The card of a tab that shows the name. */
    protected static View card(View tab, String name) {
        RecyclerView recycler = ((RefreshRecyclerView) tab.findViewById(R.id.recycler)).getRecyclerView();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            TextView text = (TextView) recycler.getChildAt(i).findViewById(R.id.tv_name);
            if (text != null && name.equals(text.getText().toString())) return recycler.getChildAt(i);
        }
        throw new AssertionError(name + " not in " + names(tab));
    }

    /** Refreshes a tab while the main thread is held: the rows that its recycler reads stay as they were. */
    protected static void refreshHoldingTheMainThread(View tab) {
        RefreshRecyclerView refresh = (RefreshRecyclerView) tab.findViewById(R.id.recycler);
        RecyclerView.Adapter adapter = refresh.getRecyclerView().getAdapter();
        int rows = adapter.getItemCount();
        refresh.refreshPage();
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; ) {
            assertEquals("rows changed off the main thread", rows, adapter.getItemCount());
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Taps the button of the dialog shown last (AlertDialog.BUTTON_POSITIVE / NEGATIVE). */
    protected static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    /** Unwraps a call of the app's API as the screens do; returns its result. */
    protected static <T> T call(Observable<? extends CodeResponse<T>> request) {
        return await(request.subscribeOn(Schedulers.io()).map(r -> (CodeResponse<T>) r)
                .compose(new ResponseTransformer<>())).get(0);
    }

    protected static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
