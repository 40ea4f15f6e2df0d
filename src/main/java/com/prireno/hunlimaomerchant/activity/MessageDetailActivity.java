/*
 * Shows the detail of one notification message in a fragment chosen by the message's type. When it
 * is launched with an SQL query and a row position, toolbar items also let the user step to the
 * previous or next row of that query's result. init reads the message and the optional cursor from
 * the intent. Then updateMessage sets the title, swaps or reuses the fragment, passes it the
 * message and marks it read. Ids marked read here are kept in readMessageIdList, so a message that
 * is revisited shows as read even when its row from the cursor still says unread. The cursor is
 * kept open for the activity's life and closed in onDestroy.
 */
package com.prireno.hunlimaomerchant.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.pushtorefresh.storio.sqlite.queries.RawQuery;
import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.api.MessageApi;
import com.prireno.hunlimaomerchant.component.ResponseTransformer;
import com.prireno.hunlimaomerchant.config.TrackerConfig;
import com.prireno.hunlimaomerchant.fragment.HotelOrderDetailFragment;
import com.prireno.hunlimaomerchant.fragment.HotelProcedureMessageFragment;
import com.prireno.hunlimaomerchant.fragment.MessageDetailFragment;
import com.prireno.hunlimaomerchant.fragment.PhotographerMessageDetailFragment;
import com.prireno.hunlimaomerchant.fragment.ScheduleMessageDetailFragment;
import com.prireno.hunlimaomerchant.fragment.TradeMessageDetailFragment;
import com.prireno.hunlimaomerchant.fragment.WeddingHumanMessageDetailFragment;
import com.prireno.hunlimaomerchant.helper.RetrofitHelper;
import com.prireno.hunlimaomerchant.helper.SQLiteHelper;
import com.prireno.hunlimaomerchant.helper.TrackerHelper;
import com.prireno.hunlimaomerchant.manager.data.producer.MessageDataProducer;
import com.prireno.hunlimaomerchant.model.HotelProcedureMessageContent;
import com.prireno.hunlimaomerchant.model.MessageContent;
import com.prireno.hunlimaomerchant.model.MessageModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.schedulers.Schedulers;

/**
 * 通知详情
 */
public class MessageDetailActivity extends ToolbarBaseActivity {

    /**
     * Message currently shown; replaced on each navigation step.
     */
    private MessageModel message;
    /**
     * Fragment currently placed in R.id.fl_content; null until the first replaceFragment call.
     */
    private MessageDetailFragment fragment;
    /**
     * Cursor over the query passed in the intent, or null when none was passed; null hides the
     * previous/next items and makes navigation a no-op.
     */
    private Cursor cursor;
    /**
     * Maps the cursor's current row to a MessageModel; created only when a cursor exists.
     */
    private MessageActivity.MessageGetResolver messageGetResolver;
    /**
     * Ids of messages this screen has already sent a read request for; showFragmentMessage uses it
     * to show revisited messages as read.
     */
    private List<Integer> readMessageIdList;

    /**
     * Opens a single message with no navigation: no query extra means init leaves the cursor null.
     */
    public static void start(Context context, MessageModel model) {
        Intent intent = new Intent(context, MessageDetailActivity.class);
        intent.putExtra("messageModel", model);

        context.startActivity(intent);

    }

    /**
     * sql is run as a raw query, and position is the row of model in its result, so previous/next
     * move relative to it; for example, position 0 starts with previous disabled.
     */
    public static void start(Context context, MessageModel model, String sql, int position) {
        Intent intent = new Intent(context, MessageDetailActivity.class);
        intent.putExtra("messageModel", model);
        intent.putExtra("query", sql);
        intent.putExtra("position", position);

        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message_detail);

        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(cursor != null) {
            cursor.close();
        }
    }

    /**
     * Assigned in onCreateOptionsMenu; read by onPrepareOptionsMenu and updateMenu.
     */
    private MenuItem lastItem, nextItem;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.schedule_details, menu);

        lastItem = menu.findItem(R.id.previous);
        nextItem = menu.findItem(R.id.next);

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean visible = cursor != null;
        lastItem.setVisible(visible);
        nextItem.setVisible(visible);

        updateMenu();

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for the two navigation items; any other item is left to the superclass.
        boolean flag = true;

        switch (item.getItemId()) {
            case R.id.previous:
                previousMessage();

                break;
            case R.id.next:
                nextMessage();

                break;
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }

        return flag;
    }

    /**
     * Runs after setContentView because updateMessage adds a fragment into R.id.fl_content.
     */
    private void init() {
        Intent intent = getIntent();
        message = (MessageModel) intent.getSerializableExtra("messageModel");

        String sql = intent.getStringExtra("query");
        if(TextUtils.isEmpty(sql)) {
            cursor = null;
        } else {
            RawQuery query = RawQuery.builder()
                    .query(intent.getStringExtra("query"))
                    .build();
            cursor = SQLiteHelper.getCursor(query);
            // Puts the cursor on the row of the message passed in, so moveToPrevious/moveToNext
            // step from it; the position defaults to 0.
            cursor.moveToPosition(intent.getIntExtra("position", 0));
            messageGetResolver = new MessageActivity.MessageGetResolver();
        }

        // Created before updateMessage, because showFragmentMessage and setRead both read it.
        readMessageIdList = new ArrayList<>();


        // The first message shown is the one from the intent, not one mapped from the cursor.
        updateMessage(message);
    }

    /**
     * 上一个消息
     */
    private void previousMessage() {
        // At the first row moveToPrevious returns false and the same message stays, but the menu
        // is still refreshed. The tracker event follows the type of the message now shown:
        // mallOrder sends Event25, followOrder and merchant send Event24, schedule sends Event26,
        // and other types send nothing.
        if(this.cursor != null) {
            if(this.cursor.moveToPrevious()) {
                updateMessage(this.messageGetResolver.mapFromCursor(this.cursor));
            }

            updateMenu();

            switch (message.type) {
                case "mallOrder":
                    TrackerHelper.sendEvent(TrackerConfig.Event25);
                    break;
                case "followOrder":
                case "merchant":
                    TrackerHelper.sendEvent(TrackerConfig.Event24);
                    break;
                case "schedule":
                    TrackerHelper.sendEvent(TrackerConfig.Event26);
                    break;
            }
        }
    }

    /**
     * 下一条消息
     */
    private void nextMessage() {
        // Mirror of previousMessage: at the last row moveToNext returns false and the current
        // message stays.
        if(cursor != null) {
            if(cursor.moveToNext()) {
                updateMessage(messageGetResolver.mapFromCursor(cursor));
            }

            updateMenu();

            switch (message.type) {
                case "mallOrder":
                    TrackerHelper.sendEvent(TrackerConfig.Event25);
                    break;
                case "followOrder":
                case "merchant":
                    TrackerHelper.sendEvent(TrackerConfig.Event24);
                    break;
                case "schedule":
                    TrackerHelper.sendEvent(TrackerConfig.Event26);
                    break;
            }
        }
    }

    /**
     * 更新消息
     */
    private void updateMessage(MessageModel<MessageContent> message) {
        // The title comes from messageType for hotel procedure content, and an unmatched
        // messageType keeps the previous title; all other content gets one fixed title.
        this.message = message;

        if(this.message.content instanceof HotelProcedureMessageContent) {
            HotelProcedureMessageContent messageContent = (HotelProcedureMessageContent) this.message.content;

            switch (messageContent.messageType) {
                case "GetRedPacket":
                    setTitle("获得红包");
                    break;
                case "ConfirmationGenerated":
                    setTitle("请提交确认单");
                    break;
                case "NotifyCommitConfirmation":
                    setTitle("请提交确认单");
                    break;
                case "ConfirmationCommited":
                    setTitle("发送确认单");
                    break;
                case "ConfirmationApproved":
                    setTitle("核实确认单");
                    break;
                case "ConfirmationReject":
                    setTitle("确认单被驳回");
                    break;
            }
        } else {
            setTitle("咨询单详情");
        }

        // For a type with no fragment, the message and title are updated, but the fragment is
        // unchanged and nothing is marked read.
        Class<? extends MessageDetailFragment> fragmentClass = getFragmentClass(message);
        if(fragmentClass != null) {
            MessageDetailFragment targetFragment;

            // The fragment is reused when the new type maps to the same class. Stepping between
            // two mallOrder messages only calls setMessage, while stepping to a schedule message
            // builds a new ScheduleMessageDetailFragment.
            if(fragment == null || fragment.getClass() != fragmentClass) {
                try {
                    targetFragment = fragmentClass.newInstance();
                } catch (Exception e) {
                    // If instantiation fails, the old fragment stays and the message is not marked
                    // read.
                    return;
                }

                replaceFragment(targetFragment);
            } else {
                targetFragment = fragment;
            }

            showFragmentMessage(targetFragment, message);

            setRead(message);
        }
    }

    /**
     * 替换详情界面
     */
    private void replaceFragment(MessageDetailFragment targetFragment) {
        // A single transaction removes the old fragment and adds the new one, so the container
        // holds one detail fragment at a time.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if(fragment != null && fragment.isAdded()) {
            transaction.remove(fragment);
        }

        if(targetFragment != null) {
            transaction.add(R.id.fl_content, targetFragment);
        }

        transaction.commit();

        // Set right after commit, before the asynchronous transaction runs, so the next
        // updateMessage compares against the new fragment's class.
        this.fragment = targetFragment;
    }

    /**
     * 显示详情界面
     */
    private void showFragmentMessage(MessageDetailFragment fragment, MessageModel message) {
        // Once an id is in readMessageIdList, the message is shown read even if this model still
        // says unread.
        message.read = message.read || readMessageIdList.contains(message.id);

        fragment.setMessage(message);
    }

    /**
     * 根据消息类型获取目标Fragment
     */
    private Class<? extends MessageDetailFragment> getFragmentClass(MessageModel message) {
        // Maps message.type to a fragment class, for example hotelSchedule to
        // HotelProcedureMessageFragment; unlisted types give null.
        Class<? extends MessageDetailFragment> fragmentClass;

        switch (message.type) {
            case "mallOrder":
                fragmentClass = TradeMessageDetailFragment.class;
                break;
            case "followOrder":
                fragmentClass = PhotographerMessageDetailFragment.class;
                break;
            case "merchant":
                fragmentClass = WeddingHumanMessageDetailFragment.class;
                break;
            case "schedule":
                fragmentClass = ScheduleMessageDetailFragment.class;
                break;
            case "hotelOrder":
                fragmentClass = HotelOrderDetailFragment.class;
                break;
            case "hotelSchedule":
                fragmentClass = HotelProcedureMessageFragment.class;
                break;
            default:
                fragmentClass = null;
        }

        return fragmentClass;
    }

    /**
     * 设置已读标记
     */
    private void setRead(MessageModel message) {
        // Only unread messages send a request, and showFragmentMessage has already set read for
        // ids in readMessageIdList, so a revisited message is not requested again.
        if(!message.read) {
            if(!readMessageIdList.contains(message.id)) {
                // The id is recorded before the request finishes, so the message stays shown as
                // read here even if the request fails.
                readMessageIdList.add(message.id);
            }

            // The request runs on a new thread and passes through ResponseTransformer. On success
            // the same model is flagged read with the current time and saved through
            // MessageDataProducer.put on the io scheduler; errors are only printed.
            RetrofitHelper
                    .create(MessageApi.class)
                    .readMessage(message.id)
                    .subscribeOn(Schedulers.newThread())
                    .compose(new ResponseTransformer<>())
                    .map(aVoid -> message)
                    .doOnNext(m -> {
                        m.read = true;
                        m.readTime = new Date();
                    })
                    .observeOn(Schedulers.io())
                    .subscribe(m -> {
                        MessageDataProducer.put(m);
                    }, throwable -> {
                        throwable.printStackTrace();
                    });
        }
    }

    /**
     * 更新菜单状态
     */
    private void updateMenu() {
        if(cursor != null) {
            // Previous is enabled unless the cursor is at row 0, and next unless it is at row
            // count-1; a disabled item's icon alpha drops from 255 to 100. For example, with count
            // 5 and position 4, previous is enabled and next is disabled.
            if(cursor.getPosition() > 0) {
                lastItem.setEnabled(true);
                lastItem.getIcon().setAlpha(255);
            } else {
                lastItem.setEnabled(false);
                lastItem.getIcon().setAlpha(100);
            }

            if(cursor.getPosition() < cursor.getCount() - 1) {
                nextItem.setEnabled(true);
                nextItem.getIcon().setAlpha(255);
            } else {
                nextItem.setEnabled(false);
                nextItem.getIcon().setAlpha(100);
            }
        }
    }
}
