/*
 * Lists the merchant's photo orders that have an Appointment schedule, newest first, in a
 * swipe-refreshable list with a search dialog. onCreate sets the layout, then initView configures
 * the list and pull-to-refresh, and initData attaches OrderAdapter and connects the dialog to its
 * keyword filter. OrderAdapter reads rows from SQLite through a raw join query that setKeyword
 * rebuilds with a filter. Each row shows its schedule date, and when a schedule message exists a
 * tap opens the newest one.
 */
package com.prireno.hunlimaomerchant.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnelix.lib.component.AutoViewHolder;
import com.pushtorefresh.storio.sqlite.queries.Query;
import com.pushtorefresh.storio.sqlite.queries.RawQuery;
import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.component.DividerItemDecoration;
import com.prireno.hunlimaomerchant.component.SQLiteSimpleRecyclerAdapter;
import com.prireno.hunlimaomerchant.dialog.SearchDialog;
import com.prireno.hunlimaomerchant.helper.DataHelper;
import com.prireno.hunlimaomerchant.helper.SQLiteHelper;
import com.prireno.hunlimaomerchant.manager.AccountManager;
import com.prireno.hunlimaomerchant.manager.data.DataManager;
import com.prireno.hunlimaomerchant.manager.data.MessageDataManager;
import com.prireno.hunlimaomerchant.manager.data.ScheduleDataManager;
import com.prireno.hunlimaomerchant.model.MessageModel;
import com.prireno.hunlimaomerchant.model.PhotoOrderModel;
import com.prireno.hunlimaomerchant.model.ScheduleModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;

public class OrderActivity extends ToolbarBaseActivity {

    @Bind(R.id.fl_search)
    FrameLayout searchFL;
    @Bind(R.id.rv_order)
    RecyclerView orderRV;
    @Bind(R.id.swipe_order)
    SwipeRefreshLayout swipeRefreshLayout;

    private OrderAdapter adapter;
    private SearchDialog searchDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView and initData, which use the view fields taken
        // from it.
        setContentView(R.layout.activity_follow_order);
        initView();
        initData();
    }

    private void initView() {
        // activity_follow_order is PhotoOrderFragment's layout too; there this single list stays hidden
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        orderRV.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        orderRV.setLayoutManager(layoutManager);
        orderRV.addItemDecoration(new DividerItemDecoration(this));

        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.pink));
        // This DataManager is built once and captured by the refresh lambda, so every pull reuses
        // the packer made for the user current at creation.
        DataManager dataManager = new DataManager();
        dataManager.setDataPacker(DataHelper.getAllDataPacker(AccountManager.getUser()));
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // The emitted orders go unused here. Results are observed on the main thread because
            // finallyDo touches the spinner, and it stops the spinner on both completion and
            // error. bindToLifecycle ends the subscription with the activity.
            dataManager.updateObservable()
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .finallyDo(() -> swipeRefreshLayout.setRefreshing(false))
                    .subscribe(orderModels -> {
                    }, throwable -> {
                        throwable.printStackTrace();
                    });
        });
    }

    private void initData() {
        adapter = new OrderAdapter();
        orderRV.setAdapter(adapter);

        searchDialog = new SearchDialog(this);
        // Dismissing the dialog shows the search frame again after toSearch hid it.
        searchDialog.setOnDismissListener(dialog -> searchFL.setVisibility(View.VISIBLE));
        // Each search text replaces the adapter's query, and an empty text restores the unfiltered
        // list.
        searchDialog.setOnSearchListener(text -> adapter.setKeyword(text));
    }

    @OnClick(R.id.fl_search)
    void toSearch() {
        // INVISIBLE rather than GONE keeps the frame's space, so the layout does not shift while
        // the dialog is open.
        searchFL.setVisibility(View.INVISIBLE);
        searchDialog.show();
        openKeyboard();
    }

    // Delayed so the search dialog is shown before the keyboard is toggled
    private void openKeyboard() {
        // run fires once after 200 ms on the Timer's own thread, and cancelling inside it lets
        // that thread end. toggleSoftInput flips the keyboard's state, so it opens only if it was
        // closed at that moment.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                timer.cancel();
            }
        }, 200);
    }

    /**
     * Feeds PhotoOrder rows from a raw SQL query into follow_order_item views, and uses
     * activity_order_empty as its empty layout.
     */
    static class OrderAdapter extends SQLiteSimpleRecyclerAdapter<PhotoOrderModel> {

        private static String orderTable = SQLiteHelper.Table.PhotoOrder.getTableName();
        private static String scheduleTable = SQLiteHelper.Table.Schedule.getTableName();
        /**
         * This base query is shared by the constructor and setKeyword. It keeps only orders joined
         * through followOrderId to an Appointment schedule, and an order appears once per such
         * schedule. The trailing space lets "and (...)" or "order by" be appended directly.
         */
        private static String queryString = "select " + orderTable + ".* from " + orderTable + " inner join " + scheduleTable +
                " on " + orderTable + ".id=" + scheduleTable + ".followOrderId" +
                " where " + scheduleTable + ".plan='" + ScheduleModel.Plan.Appointment.name() + "' ";

        private final int TYPE_EMPTY = 153;

        public OrderAdapter() {
            // The starting query lists every Appointment order, newest createTime first.
            super(RawQuery.builder().query(queryString + "order by " + orderTable + ".createTime DESC").build(),
                    SQLiteHelper.Table.PhotoOrder);
        }

        /**
         * With keyword "Li", a row matches if its id equals "Li" or if maleName, femaleName or
         * consultantName contains "Li" through the glob pattern "*Li*". Glob is case-sensitive,
         * and any *, ? or [ in the keyword acts as a wildcard. The arguments follow placeholder
         * order: the raw keyword, then the pattern three times. A null or empty keyword adds no
         * clause and no arguments.
         */
        public void setKeyword(String keyword) {
            StringBuffer query = new StringBuffer(queryString);
            List<Object> args = new ArrayList<>();
            if (!TextUtils.isEmpty(keyword)) {
                query.append("and (" + orderTable + ".id = ? or " + orderTable + ".maleName glob ? or " +
                        orderTable + ".femaleName glob ? or " + orderTable + ".consultantName glob ?)");
                String pattern = "*" + keyword + "*";
                args.add(keyword);
                args.add(pattern);
                args.add(pattern);
                args.add(pattern);
            }
            setRawQuery(RawQuery.builder().query(query.toString() + "order by createTime DESC")
                    .args(args.toArray()).build());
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
        public void onBindViewHolder(AutoViewHolder holder, int position, PhotoOrderModel item) {
            // Joins the non-empty scenic names with full-width commas and then drops the trailing
            // comma, which is one character. For example, first "A" and other "C" give "A，C", and
            // no names give "".
            StringBuilder stringBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(item.scenicFirstName)) {
                stringBuilder.append(item.scenicFirstName);
                stringBuilder.append("，");
            }
            if (!TextUtils.isEmpty(item.scenicSecondName)) {
                stringBuilder.append(item.scenicSecondName);
                stringBuilder.append("，");
            }
            if (!TextUtils.isEmpty(item.otherScenicName)) {
                stringBuilder.append(item.otherScenicName);
                stringBuilder.append("，");
            }
            if (stringBuilder.length() > 0) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }

            // A fresh OrderViewHolder is wrapped around the existing item view on every bind only
            // to reach its four TextViews.
            OrderViewHolder orderViewHolder = new OrderViewHolder(holder.itemView);
            orderViewHolder.locationTV.setText(stringBuilder.toString());
            orderViewHolder.statusTV.setText(item.progress);
            // A missing name becomes empty, so an order with only femaleName "B" shows " B" with a
            // leading space.
            orderViewHolder.coupleTV.setText(new StringBuilder().append(item.maleName == null ?
                    "" : item.maleName).append(" ").append(item.femaleName == null ? "" : item.femaleName).toString());
            ScheduleModel scheduleModel = ScheduleDataManager.getByOrderId(item.id);
            // With no schedule for the order, the date is cleared and taps are disabled.
            // setClickable(false) also stops a listener left on a recycled view by an earlier row
            // from firing.
            if (scheduleModel == null) {
                orderViewHolder.dateTV.setText("");
                orderViewHolder.itemView.setClickable(false);
            } else {
                // The date uses year.month.day with zero padding, in the device's default time
                // zone.
                orderViewHolder.dateTV.setText(new SimpleDateFormat("yyyy.MM.dd").format(scheduleModel.scheduleDate));
                // schedule messages keep their schedule in the content row of the same id
                List<MessageModel> messageModels = SQLiteHelper.get(SQLiteHelper.Table.Message, MessageModel.class,
                        Query.builder().table(SQLiteHelper.Table.Message.getTableName())
                                .where("id in (select id from " + SQLiteHelper.Table.ScheduleMessageContent.getTableName() + " where planScheduleId = ?)")
                                .whereArgs(scheduleModel.id).orderBy("createTime DESC").build());
                // With no schedule message the row is not tappable. Otherwise the first result,
                // which is the newest by createTime, is reloaded by id through MessageDataManager.
                if (messageModels.isEmpty()) {
                    orderViewHolder.itemView.setClickable(false);
                } else {
                    MessageModel messageModel = MessageDataManager.getById(messageModels.get(0).id);
                    // The message is read at bind time, so a tap opens the version loaded when the
                    // row was bound.
                    orderViewHolder.itemView.setOnClickListener(v -> {
                        MessageDetailActivity.start(holder.itemView.getContext(), messageModel);
                    });
                }
            }
        }

        /**
         * Holds a row's four TextViews, which are filled as soon as the holder is constructed.
         */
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
}
