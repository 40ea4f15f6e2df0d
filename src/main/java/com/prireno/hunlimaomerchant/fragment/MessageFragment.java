/*
 * onCreateContentView binds the views, sets the title and menu, then runs initView and initData in
 * that order. The menu item opens a day picker, and the date picked replaces the adapter's query.
 * Pull-to-refresh runs a DataManager update with the current user's data packers and only stops
 * the spinner when it ends. The list is driven by the adapter's query, not by the refresh result.
 * A dismissible banner stays hidden once the isNotifyDismiss flag is set in the Sundry
 * preferences.
 */
package com.prireno.hunlimaomerchant.fragment;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnelix.lib.component.AutoViewHolder;
import com.pushtorefresh.storio.sqlite.queries.RawQuery;
import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.activity.MessageActivity;
import com.prireno.hunlimaomerchant.activity.MessageDetailActivity;
import com.prireno.hunlimaomerchant.component.DividerItemDecoration;
import com.prireno.hunlimaomerchant.component.SQLiteRecyclerAdapter;
import com.prireno.hunlimaomerchant.helper.DataHelper;
import com.prireno.hunlimaomerchant.helper.PlanHelper;
import com.prireno.hunlimaomerchant.helper.PreferenceHelper;
import com.prireno.hunlimaomerchant.helper.SQLiteHelper;
import com.prireno.hunlimaomerchant.manager.AccountManager;
import com.prireno.hunlimaomerchant.manager.data.DataManager;
import com.prireno.hunlimaomerchant.manager.data.producer.ScheduleDataProducer;
import com.prireno.hunlimaomerchant.model.MessageModel;
import com.prireno.hunlimaomerchant.model.ScheduleMessageContent;
import com.prireno.hunlimaomerchant.model.ScheduleModel;
import com.prireno.hunlimaomerchant.widget.filter.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Lists the local schedule messages (Message joined with ScheduleMessageContent), newest createTime
 * first. The toolbar menu opens a date picker to filter them.
 */
public class MessageFragment extends ToolbarBaseFragment {

    /**
     * Set in initData, after initView has installed the picker listener. That listener reads this
     * field only when a date is picked.
     */
    private NotificationAdapter adapter;
    private TimePickerView pvTime;
    /**
     * These fields are not private because MessageFragment$$ViewBinder assigns them directly.
     */
    @Bind(R.id.iv_cancel)
    ImageView cancelIV;
    @Bind(R.id.rv_notification)
    RecyclerView notificationRV;
    @Bind(R.id.swipe_notification)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.ll_notify)
    LinearLayout notifyLL;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_notification, container, false);
        // Binding must come before initView, which uses every bound field.
        ButterKnife.bind(this, contentView);

        setTitle("通知");
        // pvTime is created in initView below; this lambda reads it only when the menu item is
        // tapped.
        setMenu(R.menu.message, item -> {
            pvTime.show();
            return true;
        });

        initView();
        initData();
        return contentView;
    }

    private void initView() {
        notificationRV.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        notificationRV.setLayoutManager(layoutManager);
        notificationRV.addItemDecoration(new DividerItemDecoration(getActivity()));

        pvTime = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH_DAY);
        pvTime.setTime(new Date());
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(date -> adapter.setDate(date));

        // The flag defaults to false, so the banner shows until dismissNotify stores true. After
        // that it stays hidden on later visits.
        boolean isNotifyDismiss = PreferenceHelper.getSharedPreferences(PreferenceHelper.Preferences.Sundry).getBoolean("isNotifyDismiss", false);
        if (isNotifyDismiss) {
            notifyLL.setVisibility(View.GONE);
        }

        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.pink));
        // One DataManager is built per view and captured by the refresh lambda, so every pull
        // reuses it with the packers of the user who was logged in when the view was created.
        DataManager dataManager = new DataManager();
        dataManager.setDataPacker(DataHelper.getAllDataPacker(AccountManager.getUser()));
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // observeOn moves the callbacks to the main thread. finallyDo stops the spinner after
            // success or error. The result is ignored and errors are only printed.
            dataManager.updateObservable()
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .finallyDo(() -> {
                        swipeRefreshLayout.setRefreshing(false);
                    })
                    .subscribe((result) -> {

                    }, (error) -> {
                        error.printStackTrace();
                    });
        });
    }

    private void initData() {
        adapter = new NotificationAdapter();
        notificationRV.setAdapter(adapter);
    }

    @OnClick(R.id.iv_cancel)
    void dismissNotify() {
        SharedPreferences mSharedPreferences = PreferenceHelper.getSharedPreferences(PreferenceHelper.Preferences.Sundry);
        SharedPreferences.Editor updateEditor = mSharedPreferences.edit();
        updateEditor.putBoolean("isNotifyDismiss", true);
        // commit writes the flag synchronously before the banner is hidden.
        updateEditor.commit();

        notifyLL.setVisibility(View.GONE);
    }

    /**
     * Shows one row per message that has a ScheduleMessageContent row. The inner join on id leaves
     * out messages without one.
     */
    class NotificationAdapter extends SQLiteRecyclerAdapter {
        /**
         * One resolver is shared by every bind and maps the current cursor row to a MessageModel.
         */
        MessageActivity.MessageGetResolver<ScheduleMessageContent> getResolver = new MessageActivity.MessageGetResolver<>();

        public NotificationAdapter() {
            super(RawQuery.builder()
                    .query("select * from " + SQLiteHelper.Table.Message.getTableName() + " join " + SQLiteHelper.Table.ScheduleMessageContent.getTableName() + " using (id) order by " + SQLiteHelper.Table.Message.getTableName() + ".createTime" + " DESC")
                    .build(), SQLiteHelper.Table.Message, SQLiteHelper.Table.ScheduleMessageContent);
        }

        /**
         * The picked date is cut to a whole day in the default time zone. For example, 15:42 on
         * some day gives a start of 00:00:00.000 that day and an end of 00:00 the next day.
         * Schedules match when start <= scheduleDate < end, in epoch milliseconds.
         */
        public void setDate(Date date) {
            if (date != null) {
                Calendar startCalendar = Calendar.getInstance();
                startCalendar.setTime(date);
                startCalendar.set(Calendar.HOUR_OF_DAY, 0);
                startCalendar.set(Calendar.MINUTE, 0);
                startCalendar.set(Calendar.SECOND, 0);
                startCalendar.set(Calendar.MILLISECOND, 0);
                Calendar endCalendar = (Calendar) startCalendar.clone();
                // Adding to DAY_OF_YEAR rolls over month and year ends, so the last day of a year
                // ends at 00:00 on the first day of the next year.
                endCalendar.add(Calendar.DAY_OF_YEAR, 1);
                // The subquery lists every schedule of that day; with none no message matches.
                setRawQuery(RawQuery.builder()
                        .query("select * from " + SQLiteHelper.Table.Message.getTableName() + " join " + SQLiteHelper.Table.ScheduleMessageContent.getTableName() + " using (id) where planScheduleId in ( select id from " + SQLiteHelper.Table.Schedule.getTableName() +  " where scheduleDate >= " + startCalendar.getTimeInMillis() + " and scheduleDate < " + endCalendar.getTimeInMillis() + ") order by " + SQLiteHelper.Table.Message.getTableName() + ".createTime" + " DESC")
                        .build());
            }
            else {
                // A null date restores the unfiltered query used by the constructor.
                setRawQuery(RawQuery.builder()
                        .query("select * from " + SQLiteHelper.Table.Message.getTableName() + " join " + SQLiteHelper.Table.ScheduleMessageContent.getTableName() + " using (id) order by " + SQLiteHelper.Table.Message.getTableName() + ".createTime" + " DESC")
                        .build());
            }
        }


        @Override
        public int onCreateNormalViewLayoutID(int viewType) {
            return R.layout.notification_item;
        }

        @Override
        public int onCreateEmptyViewLayoutID() {
            // This layout is used when the query returns no rows.
            return R.layout.fragment_message_empty;
        }

        @Override
        public void onBindViewHolder(AutoViewHolder viewHolder, int i, Cursor cursor) {
            MessageModel<ScheduleMessageContent> message = getResolver.mapFromCursor(cursor);
            // valueOf throws if the stored operation text matches no constant of Operation.
            ScheduleMessageContent.Operation operation = ScheduleMessageContent.Operation.valueOf(message.content.operation);
            // The list keeps the row's AutoViewHolder; this holder only binds the row's views.
            NotificationViewHolder notificationViewHolder = new NotificationViewHolder(viewHolder.itemView);
            notificationViewHolder.itemView.setOnClickListener((v) -> {
                // Passes the active query text and the row position, so the detail screen gets the
                // list as it is currently filtered.
                MessageDetailActivity.start(getActivity(), message, getRawQuery().query(), i);
            });
            notificationViewHolder.tagIV.setImageDrawable(PlanHelper.getOperationDrawable(getActivity(), operation));
            // INVISIBLE rather than GONE keeps the dot's space, so read and unread rows line up.
            notificationViewHolder.notifyIV.setVisibility(message.read ? View.INVISIBLE : View.VISIBLE);
            ScheduleModel schedule = ScheduleDataProducer.getById(message.content.planScheduleId);
            if (schedule != null) {

                String format = "";
                switch (operation) {
                    case Appoint:
                        format = "已预约 %s 档期";
                        break;
                    case Reserve:
                        format = "已预留 %s 档期";
                        break;
                    case Activity:
                        format = "已参与 %s 活动";
                        break;
                    case Cancel:
                        format = "已取消 %s 档期";
                        break;
                }
                // With a date, Appoint, Reserve, Cancel and Activity each give 3 + 1 + 10 + 1 + 2
                // = 17 characters. That meets the length check below.
                SpannableString time = new SpannableString(String.format(format, new SimpleDateFormat("yyyy.MM.dd").format(schedule.scheduleDate)));
                StyleSpan ss = new StyleSpan(Typeface.BOLD);
                // Bolds indices 4 to 14. Each format starts with three characters and a space
                // (0–3), then the 10-character yyyy.MM.dd date (4–13), then a space (14).
                // Rest and OtherJob have no format and leave the text empty.
                if (time.length() >= 15) {
                    time.setSpan(ss, 4, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                notificationViewHolder.scheduleTV.setText(time);
            }
        }

        /**
         * Holds typed references to a row's views. It is created again on each bind rather than
         * being the holder that the list keeps.
         */
        class NotificationViewHolder extends RecyclerView.ViewHolder {

            @Bind(R.id.iv_tag)
            ImageView tagIV;
            @Bind(R.id.tv_schedule_detail)
            TextView scheduleTV;
            @Bind(R.id.iv_notify)
            ImageView notifyIV;
            @Bind(R.id.iv_indicator)
            ImageView indicatorIV;

            public NotificationViewHolder(View itemView) {
                super(itemView);
                // Fills the four fields through the NotificationViewHolder binder; a missing id in
                // notification_item fails here.
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
