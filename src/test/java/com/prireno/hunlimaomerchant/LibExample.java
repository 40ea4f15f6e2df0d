/*
 * Sets up a plain activity with the lib_example layout and gives each library view its data in
 * code. A three-page pager drives both the tabs and the dots, the unknown tab view gets four
 * titles, and the refresh list gets three rows with head and foot dividers. The main looper then
 * runs its posted work, and the decor view is drawn into a bitmap and saved as a PNG.
 */
package com.prireno.hunlimaomerchant;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnelix.lib.component.BasePagerAdapter;
import com.dalnelix.lib.component.DividerHeadFootDecoration;
import com.dalnelix.lib.view.RefreshRecyclerView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.dalnelix.lib.view.PagerDotView;
import com.dalnelix.lib.view.PagerTabView;
import com.dalnelix.lib.view.UnkownTabView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's library example (not part of the test suite): shows layout/lib_example with the
 * library's views and writes target/lib_example.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h960dp")
public class LibExample {
    @Test
    public void show() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The theme is set before setContentView, so the layout inflates under AppTheme.
        activity.setTheme(R.style.AppTheme);
        activity.setContentView(R.layout.lib_example);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.example_pager);
        // This one array supplies both the page count and the titles the tabs show.
        String[] titles = {"上架", "下架", "未通过"};
        pager.setAdapter(new BasePagerAdapter() {
            @Override
            public View getView(ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                // Page text counts from 1 while positions start at 0.
                page.setText("第" + (position + 1) + "页");
                page.setTextColor(Color.DKGRAY);
                return page;
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((PagerTabView) activity.findViewById(R.id.example_tabs)).setupWithViewPager(pager);
        ((PagerDotView) activity.findViewById(R.id.example_dots)).setupWithViewpager(pager);
        ((UnkownTabView) activity.findViewById(R.id.example_unknown_tabs)).setTitle(new String[]{"全部", "跟进中", "已下订", "不合适"}, null);
        RefreshRecyclerView refresh = (RefreshRecyclerView) activity.findViewById(R.id.example_refresh);
        // The layout manager goes on the inner RecyclerView, while the decoration and adapter go
        // through the refresh view's own methods.
        refresh.getRecyclerView().setLayoutManager(new LinearLayoutManager(activity));
        // There are 8-unit dividers before the first row and after the last, in light grey.
        refresh.addItemDecoration(new DividerHeadFootDecoration(activity).headSize(8).footSize(8).color(Color.LTGRAY));
        refresh.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                // The padding is in raw pixels, not dp.
                row.setPadding(24, 16, 24, 16);
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("第" + (position + 1) + "行");
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        refresh.nextEnd();
        // This runs pending main-looper work so the pager, tabs and rows are laid out before
        // drawing.
        AppTestBase.idle();

        View root = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size; native graphics mode makes draw
        // produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, otherwise FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/lib_example.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/lib_example.png");
    }
}
