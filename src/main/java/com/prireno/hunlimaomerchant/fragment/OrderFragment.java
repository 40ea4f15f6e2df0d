/*
 * Shows the merchant's photo orders in four tabs: pending shoot, pending original upload, pending
 * retouch, and all. Each tab page is a pull-to-refresh list whose adapter runs a SQLite raw query
 * joining orders with appointment schedules. The query is narrowed by the tab's progress value
 * and, after a search, by a keyword. The search dialog pushes its keyword to every adapter created
 * so far. Pull-to-refresh asks the shared DataManager for an update.
 */
package com.prireno.hunlimaomerchant.fragment;

import android.content.Context;
import android.content.DialogInterface;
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
import com.prireno.hunlimaomerchant.dialog.SearchDialog;
import com.prireno.hunlimaomerchant.helper.DataHelper;
import com.prireno.hunlimaomerchant.helper.IconHelper;
import com.prireno.hunlimaomerchant.helper.SQLiteHelper;
import com.prireno.hunlimaomerchant.manager.AccountManager;
import com.prireno.hunlimaomerchant.manager.data.DataManager;
import com.prireno.hunlimaomerchant.manager.data.ScheduleDataManager;
import com.prireno.hunlimaomerchant.model.PhotoOrderModel;
import com.prireno.hunlimaomerchant.model.ScheduleModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

public class OrderFragment extends ToolbarBaseFragment {
    @Bind(R.id.fl_search)
    FrameLayout searchFL;
    @Bind(R.id.tab)
    TabLayout tabLayout;
    @Bind(R.id.pager)
    ViewPager pager;
    @Bind(R.id.tv_search)
    TextView searchTV;
    private SearchDialog searchDialog;
    /**
     * One adapter per tab, indexed like tabFilters; a slot stays null until the pager instantiates
     * that page, hence the null check in the search listener.
     */
    private OrderRecyclerAdapter[] adapters;
    /**
     * Shared by every page's refresh listener; its packer is built in init from the user
     * AccountManager returns at that moment.
     */
    private DataManager dataManager;
    /**
     * Each entry pairs a tab label with the progress value its query must match; the last entry's
     * null filter drops the progress condition, so that tab lists every appointment order. Array
     * order is tab order.
     */
    private final TabFilter[] tabFilters = {
        new TabFilter("待拍摄", "待拍摄"),
        new TabFilter("待传原片", "待初修"),
        new TabFilter("待精修", "待精修设计"),
        new TabFilter("全部", null)
    };

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_follow_order, container, false);
        // Must come before init, which uses pager, tabLayout, searchFL and searchTV.
        ButterKnife.bind(this, view);
        setTitle("交易");
        init();
        return view;
    }

    private void init() {
        // Sized from tabFilters so a pager position indexes it directly.
        adapters = new OrderRecyclerAdapter[tabFilters.length];
        dataManager = new DataManager();
        dataManager.setDataPacker(DataHelper.getAllDataPacker(AccountManager.getUser()));
        searchDialog = new SearchDialog(getActivity());
        // toSearch hides the search frame while the dialog is open; dismissing the dialog brings
        // it back.
        searchDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                searchFL.setVisibility(View.VISIBLE);
            }
        });
        searchDialog.setOnSearchListener(new SearchDialog.OnSearchListener() {
            @Override
            public void onSearch(String keyword) {
                // The keyword shows in the search bar and is applied to every adapter built so
                // far; each adapter then rebuilds its query.
                searchTV.setText(keyword);
                for (OrderRecyclerAdapter adapter : adapters) {
                    if (adapter != null) {
                        adapter.setKeyword(keyword);
                    }
                }
            }
        });
        pager.setAdapter(new OrderPagerAdapter());
        // A limit equal to the tab count keeps all four pages alive, so their adapters stay in the
        // array and receive keyword updates.
        pager.setOffscreenPageLimit(tabFilters.length);
        // Tab labels come from getPageTitle, that is, the TabFilter tags.
        tabLayout.setupWithViewPager(pager);
    }

    @OnClick(R.id.fl_search)
    void toSearch() {
        searchFL.setVisibility(View.GONE);
        searchDialog.show();
        // The keyboard is toggled 200 ms later on a Timer thread, not here.
        openKeyboard();
    }

    private void openKeyboard() {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                // Single run; ends the Timer thread once it is over.
                timer.cancel();
                Context context = getActivity();
                // The fragment may already be detached when the task runs; getActivity then
                // returns null and nothing is toggled.
                if (context == null) {
                    return;
                }
                InputMethodManager inputManager =
                        (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // This toggles rather than forces the keyboard, so the result depends on whether
                // it is already visible.
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 200);
    }

    /**
     * tag is the tab label; filterProgress is the exact progress value to match, or null for no
     * progress filter.
     */
    private class TabFilter {
        String tag;
        String filterProgress;

        public TabFilter(String tag, String filterProgress) {
            this.tag = tag;
            this.filterProgress = filterProgress;
        }
    }

    class OrderPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return tabFilters.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page is matched by identity against the object returned from instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching; the page is added to the container explicitly further
            // down.
            View view = getActivity().getLayoutInflater().inflate(R.layout.activity_order_page, container, false);
            final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_order);
            RecyclerView recyclerView = (RecyclerView) swipeRefreshLayout.findViewById(R.id.rv_order);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
            // The tab's progress value is fixed at construction; only the keyword can change
            // later.
            OrderRecyclerAdapter recyclerAdapter = new OrderRecyclerAdapter(tabFilters[position].filterProgress);
            recyclerView.setAdapter(recyclerAdapter);
            // If a page is instantiated again, this replaces the slot, so the array holds the
            // adapter of the live page.
            adapters[position] = recyclerAdapter;
            swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_blue));
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // bindToLifecycle ties the subscription to the fragment's lifecycle. finallyDo
                    // stops the spinner on success and on error alike. The emitted Date is
                    // ignored.
                    dataManager.updateObservable()
                            .compose(bindToLifecycle())
                            .observeOn(AndroidSchedulers.mainThread())
                            .finallyDo(new Action0() {
                                @Override
                                public void call() {
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                            }).subscribe(new Action1<Date>() {
                        @Override
                        public void call(Date date) {

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A failed update is only printed; the list keeps its current rows.
                            throwable.printStackTrace();
                        }
                    });
                }
            });
            container.addView(view);
            // The returned object is what destroyItem removes from the container and what
            // isViewFromObject compares page views against.
            return swipeRefreshLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabFilters[position].tag;
        }
    }

    class OrderRecyclerAdapter extends SQLiteSimpleRecyclerAdapter<PhotoOrderModel> {
        private String progress;

        /**
         * The first query has no keyword, so the list starts filtered only by plan and progress.
         */
        public OrderRecyclerAdapter(String progress) {
            super(RawQuery.builder()
                    .query(buildQuery(null, progress))
                    .build(), SQLiteHelper.Table.PhotoOrder, SQLiteHelper.Table.Schedule);
            // Kept so setKeyword can rebuild the query with the same tab filter.
            this.progress = progress;
        }

        /**
         * A null or empty keyword makes buildQuery leave out the keyword clause, which clears the
         * search.
         */
        public void setKeyword(String keyword) {
            setRawQuery(RawQuery.builder()
                    .query(buildQuery(keyword, progress))
                    .build());
        }

        @Override
        public int onCreateNormalViewLayoutID(int viewType) {
            return R.layout.follow_order_item;
        }

        @Override
        public int onCreateEmptyViewLayoutID() {
            return R.layout.activity_order_empty;
        }

        @Override
        public void onBindViewHolder(final AutoViewHolder viewHolder, int position, final PhotoOrderModel order) {
            // Non-empty scenic names are each followed by a full-width comma, then the last comma
            // is dropped. Example: "A", empty, "C" gives "A，C，", which becomes "A，C". If all three
            // are empty, the text is "".
            StringBuilder stringBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(order.scenicFirstName)) {
                stringBuilder.append(order.scenicFirstName);
                stringBuilder.append("，");
            }
            if (!TextUtils.isEmpty(order.scenicSecondName)) {
                stringBuilder.append(order.scenicSecondName);
                stringBuilder.append("，");
            }
            if (!TextUtils.isEmpty(order.otherScenicName)) {
                stringBuilder.append(order.otherScenicName);
                stringBuilder.append("，");
            }
            if (stringBuilder.length() > 0) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
            // A fresh holder is bound from the row view on every bind.
            final OrderViewHolder orderViewHolder = new OrderViewHolder(viewHolder.itemView);
            orderViewHolder.locationTV.setText(stringBuilder.toString());
            // Both refund states display as one label; any other progress text is shown as stored.
            // progress must be non-null, since equals is called on it.
            if (order.progress.equals("退款中") || order.progress.equals("退款完成")) {
                orderViewHolder.statusTV.setText("退款");
            } else {
                orderViewHolder.statusTV.setText(order.progress);
            }
            orderViewHolder.statusTV.setBackgroundDrawable(IconHelper.getOrderStatusBg(getActivity(), order));
            // Missing names become empty strings, so a null male name with female "B" shows " B".
            orderViewHolder.coupleTV.setText((order.maleName == null ? "" : order.maleName) + " " + (order.femaleName == null ? "" : order.femaleName));
            // The schedule is looked up on every bind; with no schedule the date stays blank,
            // otherwise it reads year.month.day with zero-padded month and day.
            ScheduleModel scheduleModel = ScheduleDataManager.getByOrderId(order.id);
            orderViewHolder.dateTV.setText(scheduleModel == null ? "" :
                    new SimpleDateFormat("yyyy.MM.dd").format(scheduleModel.scheduleDate));
            orderViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderDetailActivity.start(viewHolder.itemView.getContext(), order);
                }
            });
        }

        class OrderViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.tv_location)
            TextView locationTV;
            @Bind(R.id.tv_status)
            TextView statusTV;
            @Bind(R.id.tv_couple)
            TextView coupleTV;
            @Bind(R.id.tv_date)
            TextView dateTV;

            public OrderViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * The base query keeps only orders that have a schedule whose plan equals the Appointment
     * name. A keyword matches the exact id, or any text inside the male, female or consultant name
     * through case-sensitive glob. For example, "Li" adds maleName glob '*Li*'. Glob wildcards
     * such as * or ? typed in the keyword act as patterns. A non-empty progress adds an equality
     * test. Rows come newest first by createTime.
     */
    private String buildQuery(@Nullable String keyword, @Nullable String progress) {
        String orderTableName = SQLiteHelper.Table.PhotoOrder.getTableName();
        String scheduleTableName = SQLiteHelper.Table.Schedule.getTableName();
        String query = String.format("select %1$s.* from %1$s inner join %2$s on %1$s.id=%2$s.followOrderId where %2$s.plan='%3$s'",
                orderTableName, scheduleTableName, ScheduleModel.Plan.Appointment.name());
        if (!TextUtils.isEmpty(keyword)) {
            // double single quotes so the keyword stays inside the SQL string literal
            String escapedKeyword = keyword.replace("'", "''");
            query += String.format(" and (%1$s.id = '%2$s' or %1$s.maleName glob '*%2$s*' or %1$s.femaleName glob '*%2$s*' or %1$s.consultantName glob '*%2$s*')",
                    orderTableName, escapedKeyword);
        }
        if (!TextUtils.isEmpty(progress)) {
            query += String.format(" and %1$s.progress = '%2$s'",
                    orderTableName, progress);
        }
        query += String.format(" order by %1$s.createTime DESC",
                orderTableName);
        return query;
    }
}
