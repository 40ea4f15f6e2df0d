/*
 * Shows the notification list for one message type. start passes the type in an Intent extra, and
 * onCreate rejects a missing type before building the list, title and tracked screen. The list is
 * a cursor adapter over a raw SQL join of the message table with that type's content table, newest
 * first, and MessageGetResolver turns each row into a MessageModel with typed content. A separate
 * query keeps unreadMessageList in step with the unread rows of the type; its size decides whether
 * the read-all menu item shows, and readAllMessage sends a copy of it to the server before storing
 * the messages as read.
 */
package com.prireno.hunlimaomerchant.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.dalnelix.lib.component.AutoViewHolder;
import com.dalnelix.lib.util.Toaster;
import com.pushtorefresh.storio.sqlite.operations.get.DefaultGetResolver;
import com.pushtorefresh.storio.sqlite.operations.get.GetResolver;
import com.pushtorefresh.storio.sqlite.queries.Query;
import com.pushtorefresh.storio.sqlite.queries.RawQuery;
import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.api.MessageApi;
import com.prireno.hunlimaomerchant.component.DividerItemDecoration;
import com.prireno.hunlimaomerchant.component.ResponseTransformer;
import com.prireno.hunlimaomerchant.component.SQLiteRecyclerAdapter;
import com.prireno.hunlimaomerchant.config.TrackerConfig;
import com.prireno.hunlimaomerchant.dialog.LoadingDialog;
import com.prireno.hunlimaomerchant.helper.DataHelper;
import com.prireno.hunlimaomerchant.helper.PreferenceHelper;
import com.prireno.hunlimaomerchant.helper.RetrofitHelper;
import com.prireno.hunlimaomerchant.helper.SQLiteHelper;
import com.prireno.hunlimaomerchant.helper.TrackerHelper;
import com.prireno.hunlimaomerchant.manager.AccountManager;
import com.prireno.hunlimaomerchant.manager.data.DataManager;
import com.prireno.hunlimaomerchant.manager.data.producer.PhotoOrderDataProducer;
import com.prireno.hunlimaomerchant.manager.data.producer.ScheduleDataProducer;
import com.prireno.hunlimaomerchant.model.HotelProcedureMessageContent;
import com.prireno.hunlimaomerchant.model.HotelTradeMessageContent;
import com.prireno.hunlimaomerchant.model.MessageContent;
import com.prireno.hunlimaomerchant.model.MessageModel;
import com.prireno.hunlimaomerchant.model.PhotoOrderModel;
import com.prireno.hunlimaomerchant.model.PhotographerMessageContent;
import com.prireno.hunlimaomerchant.model.ReadMessagesModel;
import com.prireno.hunlimaomerchant.model.ScheduleMessageContent;
import com.prireno.hunlimaomerchant.model.ScheduleModel;
import com.prireno.hunlimaomerchant.model.WeddingHumanProcedureMessageContent;
import com.prireno.hunlimaomerchant.model.WeddingHumanTradeMessageContent;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 通知页面
 */
public class MessageActivity extends ToolbarBaseActivity {

    /**
     * Assigned directly by the view binder's bind and cleared in unbind, so these fields must not
     * be private.
     */
    @Bind(R.id.ll_notify)
    LinearLayout notifyLL;
    @Bind(R.id.iv_cancel)
    ImageView cancelIV;
    @Bind(R.id.recycler_content)
    RecyclerView notificationRV;
    @Bind(R.id.swipe_content)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Used only by the pull-to-refresh listener, with the packer chosen for the current user in
     * init.
     */
    private DataManager dataManager;
    /**
     * Read once in onCreate; the constructor exception guarantees it is non-null for every later
     * switch in this class.
     */
    private MessageModel.Type messageType;
    /**
     * Written only by the unread-query subscription in init, which clears and refills this same
     * object on the main thread.
     */
    private List<MessageModel> unreadMessageList;

    /**
     * The extra key must match the one onCreate reads back with getSerializableExtra.
     */
    public static void start(Context context, MessageModel.Type messageType) {
        Intent intent = new Intent(context, MessageActivity.class);
        intent.putExtra("messageType", messageType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_message);
        // Must be set before init, because the adapter constructor calls buildQuery, which
        // switches on messageType.
        messageType = (MessageModel.Type) getIntent().getSerializableExtra("messageType");

        // Launching without start or without the extra fails here instead of with a
        // NullPointerException in a later switch on a null enum.
        if (messageType == null) {
            throw new IllegalArgumentException("Missing messageType.");
        }

        init();

        String title = "";
        String screen = "";
        // followOrder and merchant share titles; hotelOrder and hotelSchedule set a title but
        // leave screen at its initial value.
        switch (messageType) {
            case schedule:
                title = "档期通知";
                screen = "档期通知列表";
                break;
            case followOrder:
            case merchant:
                title = "流程通知";
                screen = "流程通知列表";
                break;
            case mallOrder:
                title = "交易通知";
                screen = "交易通知列表";
                break;
            case hotelOrder:
                title = "交易通知";
                break;
            case hotelSchedule:
                title = "流程通知";
                break;
        }

        setTitle(title);

        TrackerHelper.sendScreen(screen);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.message, menu);
        return true;
    }

    @Override
    protected boolean onPrepareOptionsPanel(View view, Menu menu) {
        // Rebuilt whenever invalidateOptionsMenu is called, which the unread subscription and
        // readAllMessage both do, so the read-all item is hidden once the unread list is empty.
        menu.findItem(R.id.menu_read).setVisible(unreadMessageList.size() > 0);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // Any other item, such as the toolbar home button, falls through to the base class,
            // whose result is returned.
            case R.id.menu_read:
                readAllMessage();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /**
     * Called once from onCreate after setContentView, since it touches the list, banner and
     * refresh views.
     */
    private void init() {
        dataManager = new DataManager();
        unreadMessageList = new ArrayList<>();

        // The packer is picked from the current user, so a refresh pulls data for that account.
        dataManager.setDataPacker(DataHelper.getAllDataPacker(AccountManager.getUser()));

        // Fixed size tells the RecyclerView that adapter changes don't alter its own size, letting
        // it skip a full relayout on item updates.
        notificationRV.setHasFixedSize(true);
        notificationRV.setAdapter(new NotificationAdapter());
        notificationRV.setLayoutManager(new LinearLayoutManager(this));
        notificationRV.addItemDecoration(new DividerItemDecoration(this));
        notificationRV.setItemAnimator(new DefaultItemAnimator());

        // The preference observable emits the stored value first and again on each change, so the
        // banner's visibility follows the flag; bindToLifecycle ends the subscription with the
        // activity.
        PreferenceHelper.getRxSharedPreferences(PreferenceHelper.Preferences.Sundry)
                .getBoolean("isNotifyDismiss")
                .asObservable()
                .compose(bindToLifecycle())
                .subscribe(isNotifyDismiss -> notifyLL.setVisibility(isNotifyDismiss ? View.GONE : View.VISIBLE));

        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_blue));
        // The update's result is ignored and errors are only printed; finallyDo stops the spinner
        // on success and on error alike.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            dataManager.updateObservable()
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .finallyDo(() -> swipeRefreshLayout.setRefreshing(false))
                    .subscribe(date -> {
                    }, throwable -> throwable.printStackTrace());
        });

        // Unread means the read column is 0. Each emitted list replaces the contents of the same
        // list object on the main thread rather than swapping the reference; readAllMessage works
        // on a copy. The menu is then rebuilt so the item's visibility matches.
        Observable.just(messageType)
                .subscribeOn(Schedulers.io())
                .map(type -> Query.builder()
                        .table(SQLiteHelper.Table.Message.getTableName())
                        .where("type = ? and read = ?")
                        .whereArgs(type, 0)
                        .build())
                .flatMap(query -> SQLiteHelper.getObservable(SQLiteHelper.Table.Message, MessageModel.class, query))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnNext(messageList -> unreadMessageList.clear())
                .doOnNext(messageList -> unreadMessageList.addAll(messageList))
                .subscribe(messageList -> invalidateOptionsMenu(), throwable -> throwable.printStackTrace());
    }

    /**
     * Stores the dismissal so the banner stays hidden on later visits; hiding the view here as
     * well covers the moment before the preference observable emits.
     */
    @OnClick(R.id.iv_cancel)
    void dismissNotify() {
        PreferenceHelper.getRxSharedPreferences(PreferenceHelper.Preferences.Sundry).getBoolean("isNotifyDismiss").set(true);
        notifyLL.setVisibility(View.GONE);
    }

    /**
     * Marks every message in the current unread list as read. Their ids go to the server; only
     * once ResponseTransformer lets the response through are the same objects flagged read and
     * written back to the message table, then a toast confirms and the menu is rebuilt. Any
     * failure is only printed, and the local rows stay unread.
     */
    private void readAllMessage() {
        // Copying fixes the batch, so a refill of unreadMessageList by the unread subscription
        // during the request can't change which messages are marked.
        List<MessageModel> messageSnapshot = new ArrayList<>(unreadMessageList);
        Observable.just(messageSnapshot)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.newThread())
                .map(messageList -> {
                    // For a snapshot holding messages with ids 7 and 9 this yields {7, 9}; an
                    // empty snapshot yields an empty array and the request is still made.
                    int[] ids = new int[messageList.size()];
                    for (int i = 0; i < messageList.size(); i++) {
                        ids[i] = messageList.get(i).id;
                    }

                    return ids;
                })
                .map(ReadMessagesModel::new)
                .flatMap(readMessages -> RetrofitHelper.create(MessageApi.class).readMessages(readMessages))
                .compose(new ResponseTransformer<>())
                .map(aVoid -> messageSnapshot)
                .doOnNext(messageList -> {
                    // The copied list shares its model objects with unreadMessageList, so these
                    // objects are flagged too before being stored.
                    for (MessageModel message : messageList) {
                        message.read = true;
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(messageList -> SQLiteHelper.putObservable(SQLiteHelper.Table.Message, messageList))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new LoadingDialog.Transformer<>(this))
                .doOnNext(putResults -> Toaster.show(this, "操作成功"))
                .subscribe(putResults -> invalidateOptionsMenu(), throwable -> throwable.printStackTrace());

        // Sent as soon as the chain is set up, independent of whether the request succeeds;
        // hotelOrder and hotelSchedule send no event.
        switch (messageType) {
            case schedule:
                TrackerHelper.sendEvent(TrackerConfig.Event23);
                break;
            case merchant:
            case followOrder:
                TrackerHelper.sendEvent(TrackerConfig.Event21);
                break;
            case mallOrder:
                TrackerHelper.sendEvent(TrackerConfig.Event22);
                break;
        }
    }

    /**
     * Builds the adapter's SQL: every message row joined on the shared id column with the content
     * table for messageType. There is no type filter in the text, so a message appears only if its
     * id also has a row in that content table; for schedule this gives select * from the message
     * table join the schedule content table using (id), ordered by the message table's createTime,
     * newest first.
     */
    private String buildQuery() {
        String messageTableName = SQLiteHelper.Table.Message.getTableName();
        String targetMessageTableName = "";
        switch (messageType) {
            case schedule:
                targetMessageTableName = SQLiteHelper.Table.ScheduleMessageContent.getTableName();
                break;
            case followOrder:
                targetMessageTableName = SQLiteHelper.Table.PhotographerMessageContent.getTableName();
                break;
            case merchant:
                targetMessageTableName = SQLiteHelper.Table.WeddingHumanProcedureMessageContent.getTableName();
                break;
            case mallOrder:
                targetMessageTableName = SQLiteHelper.Table.WeddingHumanTradeMessageContent.getTableName();
                break;
            case hotelOrder:
                targetMessageTableName = SQLiteHelper.Table.HotelTradeMessageContent.getTableName();
                break;
            case hotelSchedule:
                targetMessageTableName = SQLiteHelper.Table.HotelProcedureMessageContent.getTableName();
                break;
        }

        String query = String.format("select * from %1$s join %2$s using (id)", messageTableName, targetMessageTableName);
        // createTime is qualified by the message table name so the order stays unambiguous if the
        // content table has a column of the same name.
        query += String.format(" order by %1$s.createTime DESC", messageTableName);
        return query;
    }

    /**
     * Reads one joined row twice at the same cursor position: first as the base MessageModel,
     * then, chosen by the row's type string, as that type's content model. A type not listed
     * leaves content unset. The double cast through GetResolver<?> is unchecked, so a caller's T
     * has to agree with the row's type.
     */
    public static class MessageGetResolver<T extends MessageContent> extends DefaultGetResolver<MessageModel<T>> {
        @NonNull
        @Override
        public MessageModel<T> mapFromCursor(@NonNull Cursor cursor) {
            MessageModel.GetResolver<T> messageGetResolver = new MessageModel.GetResolver<>();
            MessageModel<T> messageModel = messageGetResolver.mapFromCursor(cursor);
            GetResolver<T> contentGetResolver = null;

            switch (messageModel.type) {
                case "schedule":
                    contentGetResolver = (GetResolver<T>) (GetResolver<?>) new ScheduleMessageContent.GetResolver();
                    break;
                case "followOrder":
                    contentGetResolver = (GetResolver<T>) (GetResolver<?>) new PhotographerMessageContent.GetResolver();
                    break;
                case "merchant":
                    contentGetResolver = (GetResolver<T>) (GetResolver<?>) new WeddingHumanProcedureMessageContent.GetResolver();
                    break;
                case "mallOrder":
                    contentGetResolver = (GetResolver<T>) (GetResolver<?>) new WeddingHumanTradeMessageContent.GetResolver();
                    break;
                case "hotelOrder":
                    contentGetResolver = (GetResolver<T>) (GetResolver<?>) new HotelTradeMessageContent.GetResolver();
                    break;
                case "hotelSchedule":
                    contentGetResolver = (GetResolver<T>) (GetResolver<?>) new HotelProcedureMessageContent.GetResolver();
                    break;
            }

            if (contentGetResolver != null) {
                messageModel.content = contentGetResolver.mapFromCursor(cursor);
            }

            return messageModel;
        }
    }

    class NotificationAdapter extends SQLiteRecyclerAdapter {
        /**
         * Used as a raw type, so mapFromCursor returns a raw MessageModel that onBindViewHolder
         * can assign to each typed variable without a cast.
         */
        MessageGetResolver getResolver = new MessageGetResolver<>();

        /**
         * The adapter receives the message table and all six content tables, whichever single type
         * this screen shows.
         */
        public NotificationAdapter() {
            super(RawQuery.builder().query(buildQuery()).build(), SQLiteHelper.Table.Message,
                    SQLiteHelper.Table.ScheduleMessageContent, SQLiteHelper.Table.PhotographerMessageContent,
                    SQLiteHelper.Table.WeddingHumanProcedureMessageContent, SQLiteHelper.Table.WeddingHumanTradeMessageContent,
                    SQLiteHelper.Table.HotelProcedureMessageContent, SQLiteHelper.Table.HotelTradeMessageContent);
        }

        @Override
        public void onBindEmptyView(AutoViewHolder holder) {
            String text = "";

            switch (messageType) {
                case schedule:
                    text = "没有相关的档期通知";
                    break;
                case followOrder:
                case merchant:
                    text = "没有相关的流程通知";
                    break;
                case mallOrder:
                    text = "没有相关的交易通知";
                    break;
                case hotelOrder:
                    text = "没有相关的交易通知";
                    break;
                case hotelSchedule:
                    text = "没有相关的流程通知";
                    break;
            }

            ((TextView) holder.itemView.findViewById(R.id.tv_text)).setText(text);
        }

        @Override
        public void onBindViewHolder(AutoViewHolder holder, int position, Cursor cursor) {
            // A fresh model is mapped from the cursor on every bind, so the row reflects the
            // database at that moment.
            MessageModel message = getResolver.mapFromCursor(cursor);
            // INVISIBLE rather than GONE keeps the dot's space, so read and unread rows line up.
            holder.get(R.id.iv_notify).setVisibility(message.read ? View.INVISIBLE : View.VISIBLE);
            // The lambda captures this bind's message and position; the detail screen also gets
            // the raw query text the adapter runs.
            holder.itemView.setOnClickListener(v -> MessageDetailActivity.start(MessageActivity.this, message, getRawQuery()
                    .query(), position));

            switch (message.type) {
                case "schedule": {
                    MessageModel<ScheduleMessageContent> scheduleMessage = message;
                    // If the schedule is not found, the row falls back to the message title,
                    // showing the literal text null when the title is empty, with no body.
                    ScheduleModel schedule = ScheduleDataProducer.getById(scheduleMessage.content.planScheduleId);

                    if (schedule != null) {
                        String text = "";
                        // Each %1$t conversion formats scheduleDate: Y as a four-digit year, m and
                        // d as zero-padded two-digit month and day.
                        switch (scheduleMessage.content.operation) {
                            case "Appoint":
                                text = "已预约 %1$tY.%1$tm.%1$td 档期";
                                break;
                            case "Reserve":
                                text = "已预留 %1$tY.%1$tm.%1$td 档期";
                                break;
                            case "Activity":
                                text = "已参与 %1$tY.%1$tm.%1$td 活动";
                                break;
                            case "Cancel":
                                text = "已取消 %1$tY.%1$tm.%1$td 档期";
                                break;
                        }

                        SpannableString time = new SpannableString(String.format(text, schedule.scheduleDate));
                        StyleSpan ss = new StyleSpan(Typeface.BOLD);
                        // bold the date part; operations without a title text leave it empty
                        if (time.length() >= 15) {
                            // Each template is "xxx " + YYYY.MM.DD + " xx", 17 characters in all.
                            // Indices 4 to 15 cover the 10-character date plus the following
                            // space.
                            time.setSpan(ss, 4, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        holder.setTextView(R.id.tv_schedule_title, time);

                        // Only Appoint shows the names from the linked photo order; if that order
                        // is not found both names become empty strings around the separator. Other
                        // operations show the content's remark.
                        if (ScheduleMessageContent.Operation.Appoint.name()
                                .equals(scheduleMessage.content.operation)) {
                            PhotoOrderModel order = PhotoOrderDataProducer.getById(schedule.followOrderId);
                            String content = String.format("%1$s、%2$s预约了你%3$tY.%3$tm.%3$td的档期", order == null ? "" : order.maleName, order == null ? "" : order.femaleName, schedule.scheduleDate);
                            holder.setTextView(R.id.tv_schedule_content, content);
                        } else {
                            holder.setTextView(R.id.tv_schedule_content, scheduleMessage.content.remark);
                        }
                    } else {
                        holder.setTextView(R.id.tv_schedule_title, TextUtils.isEmpty(message.title) ? "null" : message.title);
                        holder.setTextView(R.id.tv_schedule_content, "");
                    }

                    break;
                }
                case "followOrder": {
                    // The followOrder, merchant and mallOrder rows all take their body from the
                    // content model's note.
                    MessageModel<PhotographerMessageContent> photographerMessage = message;
                    holder.setTextView(R.id.tv_schedule_title, message.title);
                    holder.setTextView(R.id.tv_schedule_content, photographerMessage.content.note);
                    break;
                }
                case "merchant": {
                    MessageModel<WeddingHumanProcedureMessageContent> weddingHumanMessage = message;
                    holder.setTextView(R.id.tv_schedule_title, weddingHumanMessage.title);
                    holder.setTextView(R.id.tv_schedule_content, weddingHumanMessage.content.note);
                    break;
                }
                case "mallOrder": {
                    MessageModel<WeddingHumanTradeMessageContent> tradeMessage = message;
                    holder.setTextView(R.id.tv_schedule_title, tradeMessage.title);
                    holder.setTextView(R.id.tv_schedule_content, tradeMessage.content.note);
                    break;
                }
                // Both hotel types take the body from the message's own description field rather
                // than from their content model.
                case "hotelOrder": {
                    MessageModel<HotelTradeMessageContent> hotelTradeMessage = message;
                    holder.setTextView(R.id.tv_schedule_title, hotelTradeMessage.title);
                    holder.setTextView(R.id.tv_schedule_content, hotelTradeMessage.description);
                    break;
                }
                case "hotelSchedule": {
                    MessageModel<HotelProcedureMessageContent> hotelProcedureMessage = message;
                    holder.setTextView(R.id.tv_schedule_title, hotelProcedureMessage.title);
                    holder.setTextView(R.id.tv_schedule_content, hotelProcedureMessage.description);
                    break;
                }
            }
        }

        @Override
        public int onCreateNormalViewLayoutID(int viewType) {
            // Every normal row uses one layout; viewType is ignored.
            return R.layout.notification_item;
        }

        @Override
        public int onCreateEmptyViewLayoutID() {
            return R.layout.fragment_message_empty;
        }
    }
}
