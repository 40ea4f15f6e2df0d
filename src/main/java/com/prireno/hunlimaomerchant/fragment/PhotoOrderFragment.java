/*
 * Shows orders as swipeable tabs, one per TabFilter. Each tab holds a RecyclerView list backed by
 * a raw SQL query that joins the order and schedule tables and filters on that tab's progress
 * value. init builds the DataManager, the search dialog and the pager. The pager adapter creates
 * one OrderRecyclerAdapter per page and records it in adapters, so a keyword from the search
 * dialog can rebuild the query of every list built so far. Pull-to-refresh asks the DataManager
 * for an update.
 */
package com.prireno.hunlimaomerchant.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnelix.lib.component.AutoViewHolder;
import com.pushtorefresh.storio.sqlite.queries.RawQuery;
import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.activity.OrderDetailActivity;
import com.prireno.hunlimaomerchant.component.DividerItemDecoration;
import com.prireno.hunlimaomerchant.component.SQLiteSimpleRecyclerAdapter;
import com.prireno.hunlimaomerchant.config.TrackerConfig;
import com.prireno.hunlimaomerchant.dialog.SearchDialog;
import com.prireno.hunlimaomerchant.helper.IconHelper;
import com.prireno.hunlimaomerchant.helper.SQLiteHelper;
import com.prireno.hunlimaomerchant.helper.TrackerHelper;
import com.prireno.hunlimaomerchant.manager.data.DataManager;
import com.prireno.hunlimaomerchant.manager.data.packer.PhotographerAllDataPacker;
import com.prireno.hunlimaomerchant.manager.data.producer.ScheduleDataProducer;
import com.prireno.hunlimaomerchant.model.PhotoOrderModel;
import com.prireno.hunlimaomerchant.model.ScheduleModel;

import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;

public class PhotoOrderFragment extends ToolbarBaseFragment {

    /**
     * Pairs a tab title with the progress value matched in SQL; a null progress adds no progress
     * condition.
     */
    private class TabFilter {
        String tag;
        String filterProgress;

        public TabFilter(String tag, String filterProgress) {
            this.tag = tag;
            this.filterProgress = filterProgress;
        }
    }

    /**
     * Array order fixes tab positions. The last entry has null progress, so it lists every
     * progress value, and the search listener depends on that tab being last.
     */
    private final TabFilter[] tabFilters = {
            new TabFilter("待拍摄", "待拍摄"),
            new TabFilter("待传原片", "待初修"),
            new TabFilter("待精修", "待精修设计"),
            new TabFilter("全部", null)
    };

    @Bind(R.id.fl_search)
    FrameLayout searchFL;

    @Bind(R.id.tab)
    TabLayout tabLayout;

    @Bind(R.id.pager)
    ViewPager pager;

    @Bind(R.id.tv_search)
    TextView searchTV;

    /**
     * Indexed by page position and filled in instantiateItem; a slot stays null until its page is
     * built, which is why the search listener checks for null.
     */
    private OrderRecyclerAdapter[] adapters;

    private SearchDialog searchDialog;

    private DataManager dataManager;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.activity_follow_order, container, false);
        // Binding must come before init, because init uses pager, tabLayout and searchTV.
        ButterKnife.bind(this, contentView);
        setTitle("交易");
        init();
        return contentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The screen view is only sent when the tab becomes visible, not when it is hidden.
        if(isVisibleToUser) {
            TrackerHelper.sendScreen("交易列表（摄影师）");
        }
    }

    private void init() {
        dataManager = new DataManager();
        // Sized to the tab count, so page positions index it directly.
        adapters = new OrderRecyclerAdapter[tabFilters.length];
        dataManager.setDataPacker(new PhotographerAllDataPacker());
        searchDialog = new SearchDialog(getActivity());
        // Shows the search frame again, undoing the hide in toSearch.
        searchDialog.setOnDismissListener(dialog -> {
            searchFL.setVisibility(View.VISIBLE);
        });
        // The keyword goes to every built list. An empty keyword rebuilds the queries without the
        // keyword clause. A non-empty keyword jumps to the last page; with four tabs that is index
        // 3, the list with no progress filter.
        searchDialog.setOnSearchListener(keyword -> {
            searchTV.setText(keyword);
            for (OrderRecyclerAdapter adapter : adapters) {
                if (adapter != null) {
                    adapter.setKeyword(keyword);
                }
            }
            if (!TextUtils.isEmpty(keyword)) {
                pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            }
            TrackerHelper.sendEvent(TrackerConfig.Event43);
        });
        pager.setAdapter(new OrderPagerAdapter());
        // A limit equal to the tab count keeps every page alive, so every adapters slot gets
        // filled and stays current for searches.
        pager.setOffscreenPageLimit(tabFilters.length);
        pager.addOnPageChangeListener(new OrderPagerChangeListener());
        tabLayout.setupWithViewPager(pager);
    }

    @OnClick(R.id.fl_search)
    void toSearch() {
        // The frame is hidden while the dialog is open, and the dismiss listener shows it again.
        searchFL.setVisibility(View.GONE);
        searchDialog.show();
        openKeyboard();
    }

    private void openKeyboard() {
        // The keyboard toggle runs 200 ms later on the timer's thread. The task cancels its own
        // timer after this single run and returns early if the fragment is no longer attached to
        // an activity.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                timer.cancel();
                Context context = getActivity();
                if (context == null) {
                    return;
                }
                InputMethodManager imm = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }, 200);
    }

    /**
     * Keeps only orders joined to a schedule whose plan is Appointment. A keyword matches an exact
     * order id or, through glob with * wildcards (case-sensitive), a substring of the male, female
     * or consultant name; for example "Li" becomes maleName glob '*Li*'. A progress value adds an
     * equality test. Results are ordered newest first by createTime.
     */
    private String buildQuery(@Nullable String keyword,@Nullable String progress) {
        final String orderTableName = SQLiteHelper.Table.PhotoOrder.getTableName();
        final String scheduleTableName = SQLiteHelper.Table.Schedule.getTableName();
        String query = String.format("select %1$s.* from %1$s inner join %2$s on %1$s.id=%2$s.followOrderId where %2$s.plan='%3$s'",
                orderTableName, scheduleTableName, ScheduleModel.Plan.Appointment.name());

        if (!TextUtils.isEmpty(keyword)) {
            // Double single quotes so the keyword stays inside the SQL string literals
            String escapedKeyword = keyword.replace("'", "''");
            query += String.format(" and (%1$s.id = '%2$s' or %1$s.maleName glob '*%2$s*' or %1$s.femaleName glob '*%2$s*' or %1$s.consultantName glob '*%2$s*')",
                    orderTableName,
                    escapedKeyword);
        }

        if (!TextUtils.isEmpty(progress)) {
            query += String.format(" and %1$s.progress = '%2$s'",
                    orderTableName,
                    progress);
        }

        query += String.format(" order by %1$s.createTime DESC", orderTableName);
        return query;
    }

    class OrderPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return tabFilters.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each page inflates its own layout, and the returned object is what destroyItem later
            // receives to remove.
            View view = getActivity().getLayoutInflater().inflate(R.layout.activity_order_page, container, false);
            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_order);
            RecyclerView recycler = (RecyclerView) swipeRefreshLayout.findViewById(R.id.rv_order);
            recycler.setHasFixedSize(true);
            recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
            recycler.addItemDecoration(new DividerItemDecoration(getActivity()));

            OrderRecyclerAdapter adapter = new OrderRecyclerAdapter(tabFilters[position].filterProgress);
            recycler.setAdapter(adapter);

            // Storing the adapter lets a search reach it; if a page is built again, its slot is
            // replaced.
            adapters[position] = adapter;

            swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_blue));
            // Refreshing asks the DataManager to update. The subscription is tied to the fragment
            // lifecycle, and finallyDo stops the spinner on both success and error. The emitted
            // schedules are not used here.
            swipeRefreshLayout.setOnRefreshListener(() -> {
                dataManager.updateObservable()
                        .compose(bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .finallyDo(() -> {
                            swipeRefreshLayout.setRefreshing(false);
                        })
                        .subscribe(schedules -> {

                        }, throwable -> {
                            throwable.printStackTrace();
                        });
            });

            container.addView(view);
            return swipeRefreshLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab titles come from the same TabFilter array used for the page filters, so titles
            // and filters stay aligned by position.
            return tabFilters[position].tag;
        }
    }

    private class OrderPagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Sends one tracking event on every page change, whether it came from a swipe, a tab
            // tap or a search jump.
            TrackerHelper.sendEvent(TrackerConfig.Event42);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    class OrderRecyclerAdapter extends SQLiteSimpleRecyclerAdapter<PhotoOrderModel> {
        private String progress;

        public OrderRecyclerAdapter(String progress) {
            // The list starts without a keyword. Both table handles go to the base class along
            // with the query.
            super(RawQuery.builder().query(buildQuery(null, progress)).build(),
                    SQLiteHelper.Table.PhotoOrder,SQLiteHelper.Table.Schedule);
            // The progress value is kept so that setKeyword rebuilds the query with the same tab
            // filter.
            this.progress = progress;
        }

        public void setKeyword(String keyword) {
            setRawQuery(RawQuery.builder().query(buildQuery(keyword, progress)).build());
        }

        @Override
        public void onBindViewHolder(AutoViewHolder holder, int position, PhotoOrderModel data) {
            // Joins the non-empty scenic names with a full-width comma and drops the trailing one;
            // for example first "A", second empty and other "C" give "A，C".
            StringBuilder stringBuilder = new StringBuilder();
            if(!TextUtils.isEmpty(data.scenicFirstName)) {
                stringBuilder.append(data.scenicFirstName);
                stringBuilder.append("，");
            }
            if(!TextUtils.isEmpty(data.scenicSecondName)) {
                stringBuilder.append(data.scenicSecondName);
                stringBuilder.append("，");
            }
            if(!TextUtils.isEmpty(data.otherScenicName)) {
                stringBuilder.append(data.otherScenicName);
                stringBuilder.append("，");
            }
            if(stringBuilder.length() > 0) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
            holder.setTextView(R.id.tv_location, stringBuilder.toString());
            // Both refund progress values share one status label. data.progress is expected to be
            // non-null here.
            if(data.progress.equals("退款中") || data.progress.equals("退款完成")) {
                holder.setTextView(R.id.tv_status, "退款");
            } else {
                holder.setTextView(R.id.tv_status, data.progress);
            }

            holder.get(R.id.tv_status).setBackgroundDrawable(IconHelper.getOrderStatusBg(getActivity(), data));

            // A null name becomes empty, so a male name "Wang" with no female name shows "Wang "
            // with a trailing space.
            holder.setTextView(R.id.tv_couple, (data.maleName == null? "" : data.maleName) + " " + (data.femaleName == null ? "" : data.femaleName));
            // The schedule is looked up on every bind. If no schedule is found, the date text is
            // empty; otherwise it is formatted as year.month.day.
            ScheduleModel schedule = ScheduleDataProducer.getByOrderId(data.id);
            holder.setTextView(R.id.tv_date, schedule == null ? "" : new SimpleDateFormat("yyyy.MM.dd").format(schedule.scheduleDate));

            // Opens the detail screen for the order shown in this row.
            holder.itemView.setOnClickListener((view) -> {
                OrderDetailActivity.start(getActivity(), data);
            });
        }

        @Override
        public int onCreateNormalViewLayoutID(int viewType) {
            return R.layout.follow_order_item;
        }

        @Override
        public int onCreateEmptyViewLayoutID() {
            // Layout used for the list's empty view.
            return R.layout.activity_photo_order_empty;
        }
    }
}
