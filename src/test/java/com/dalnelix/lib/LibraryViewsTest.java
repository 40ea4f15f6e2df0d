/*
 * Checks library views in real layouts at xhdpi, where one dp is two pixels. RecyclerViews are
 * measured and laid out by list, and the tests read the decoration sizes their layout managers
 * applied. The tab views are driven by clicks, and the tests check selection, callbacks and the
 * pager's page. collectTitles and tagged walk the view tree down and up to find the clickable tab.
 */
package com.dalnelix.lib;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalnelix.lib.component.BasePagerAdapter;
import com.dalnelix.lib.component.DividerDecoration;
import com.dalnelix.lib.util.DensityUtil;
import com.dalnelix.lib.view.PagerTabView;
import com.dalnelix.lib.view.UnkownTabView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The rules of the library's views and helpers that the app's lists, tabs and pagers rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class LibraryViewsTest {
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void densityConversionsRoundToTheNearestPixel() {
        // 10 dp becomes 20 px, and 1.3 dp gives 2.6, which becomes 3, so values are rounded rather
        // than truncated; dp2px must match dip2px, here 14 for 7.
        assertEquals(20, DensityUtil.dip2px(activity, 10));
        assertEquals(3, DensityUtil.dip2px(activity, 1.3f));
        assertEquals(DensityUtil.dip2px(activity, 7), DensityUtil.dp2px(7));
    }

    @Test
    public void dividerGivesOuterSizesToTheEndsAndTheMiddleSizeBetween() {
        // The sizes are in dp and double here: top 8 px, middle 16 px and bottom 4 px.
        RecyclerView list = list(new LinearLayoutManager(activity), 3,
                new DividerDecoration(activity).topSize(4).middleSize(8).bottomSize(2));
        RecyclerView.LayoutManager lm = list.getLayoutManager();

        // The first item gets the top size above it, each item before the last gets the middle
        // size below it, and the last gets the bottom size, so a gap is not split between
        // neighbours.
        assertEquals(8, lm.getTopDecorationHeight(list.getChildAt(0)));
        assertEquals(16, lm.getBottomDecorationHeight(list.getChildAt(0)));
        assertEquals(0, lm.getTopDecorationHeight(list.getChildAt(1)));
        assertEquals(16, lm.getBottomDecorationHeight(list.getChildAt(1)));
        assertEquals(4, lm.getBottomDecorationHeight(list.getChildAt(2)));

        RecyclerView single = list(new LinearLayoutManager(activity), 1,
                new DividerDecoration(activity).topSize(4).middleSize(8).bottomSize(2));
        // With a single item, the first item's bottom takes the bottom size, not the middle size.
        assertEquals(4, single.getLayoutManager().getBottomDecorationHeight(single.getChildAt(0)));

        RecyclerView grid = list(new GridLayoutManager(activity, 2), 4, new DividerDecoration(activity).middleSize(8));
        // The right-column item expects 8 px on its left, half of the 16 px that middleSize(8)
        // comes to.
        assertEquals(8, grid.getLayoutManager().getLeftDecorationWidth(grid.getChildAt(1)));
    }

    @Test
    public void unknownTabViewSelectsTheTappedTabAndTellsOnlyChanges() {
        UnkownTabView tabs = new UnkownTabView(activity);
        tabs.setTitle(new String[]{"全部", "跟进中", "已下订"}, null);
        List<Integer> told = new ArrayList<>();
        tabs.setOnItemSelectListener(told::add);

        // A second click on the tab that is already selected must not reach the listener again, so
        // it is called once, with 2.
        tabs.getChildAt(2).performClick();
        tabs.getChildAt(2).performClick();

        assertEquals(2, tabs.getSelect());
        assertEquals(1, told.size());
        assertEquals(2, (int) told.get(0));
    }

    @Test
    public void pagerTabViewTurnsThePagerToTheTappedTitle() {
        FrameLayout root = new FrameLayout(activity);
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        pager.setAdapter(new BasePagerAdapter() {
            @Override
            public View getView(ViewGroup container, int position) {
                return new TextView(container.getContext());
            }

            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "第" + position + "页";
            }
        });
        PagerTabView tabs = new PagerTabView(activity);
        root.addView(pager);
        root.addView(tabs);
        activity.setContentView(root);
        tabs.setupWithViewPager(pager);

        List<TextView> titles = new ArrayList<>();
        // Each tab's title is a TextView in the tab view tree, so three pages give three titles.
        collectTitles(tabs, titles);
        assertEquals(3, titles.size());
        tagged(titles.get(2)).performClick(); // the tab that holds the title
        // This runs anything the click posted to the main looper before the pager's page is read.
        shadowOf(activity.getMainLooper()).idle();

        assertEquals(2, pager.getCurrentItem());
    }

    /**
     * Starting at the view itself, it climbs through parents to the first view with a non-null
     * tag.
     */
    private static View tagged(View view) {
        while (view.getTag() == null) view = (View) view.getParent();
        return view;
    }

    private static void collectTitles(View view, List<TextView> out) {
        // The walk is depth-first in child order, so titles keep their on-screen order; any
        // TextView subclass counts as well.
        if (view instanceof TextView) out.add((TextView) view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTitles(((ViewGroup) view).getChildAt(i), out);
    }

    private RecyclerView list(RecyclerView.LayoutManager layoutManager, int count, RecyclerView.ItemDecoration decoration) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(layoutManager);
        list.addItemDecoration(decoration);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                // Fixed 100 x 100 items make the decoration sizes the only variable.
                item.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return count;
            }
        });
        // Measuring and laying out directly at 400 x 2000 lays out every item as a child and
        // applies its decorations before the asserts.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 2000);
        return list;
    }
}
