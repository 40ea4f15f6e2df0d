/*
 * Builds the rows in the order getTypes returns the types. Each row is wired to two
 * MessageDataProducer streams: one for its unread count, and one for its messages, reduced to the
 * newest by createTime. Both streams switch to the main thread and are bound to the fragment
 * lifecycle, so rows keep updating as the data changes while the view lives. The row's title and
 * icon come from fixed switches over the type.
 */
package com.prireno.hunlimaomerchant.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.activity.MessageActivity;
import com.prireno.hunlimaomerchant.manager.data.producer.MessageDataProducer;
import com.prireno.hunlimaomerchant.model.MessageModel;

import java.text.SimpleDateFormat;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Messages tab: one row per message type of the merchant, with the latest message of that type
 * and its unread count. A row opens the list of its type.
 */
public abstract class MessageClassifyFragment extends ToolbarBaseFragment {

    /**
     * The message types of this merchant, in row order.
     */
    protected abstract MessageModel.Type[] getTypes();

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_message_classify, container, false);
        setTitle("消息");

        LinearLayout classifyLL = (LinearLayout) contentView.findViewById(R.id.ll_classify);
        // Each type gets its own row, so a type listed twice would show two identical rows.
        for (MessageModel.Type type : getTypes()) {
            classifyLL.addView(createRow(inflater, classifyLL, type));
        }
        return contentView;
    }

    private View createRow(LayoutInflater inflater, ViewGroup parent, MessageModel.Type type) {
        View row = inflater.inflate(R.layout.item_message_classify, parent, false);
        TextView contentTV = (TextView) row.findViewById(R.id.tv_content);
        TextView timeTV = (TextView) row.findViewById(R.id.tv_time);
        TextView unreadTV = (TextView) row.findViewById(R.id.tv_unread);

        ((ImageView) row.findViewById(R.id.iv_icon)).setImageResource(getIcon(type));
        ((TextView) row.findViewById(R.id.tv_title)).setText(getName(type));
        row.setOnClickListener(v -> MessageActivity.start(getActivity(), type));

        // Same badge rule as the home entries: above 99 shows "99+", and zero or less hides the
        // badge.
        MessageDataProducer.subscribeUnreadMessageCount(type)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Integer>bindToLifecycle())
                .subscribe(count -> {
                    unreadTV.setText(count > 99 ? "99+" : count + "");
                    unreadTV.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                }, Throwable::printStackTrace);

        MessageDataProducer.subscribeMessage(type)
                .map(messages -> {
                    // A linear scan using strict after(). When createTime values tie, the earlier
                    // message in the list is kept. An empty list yields null, which the subscriber
                    // turns into 暂无消息.
                    MessageModel latest = null;
                    for (MessageModel message : messages) {
                        if (latest == null || message.createTime.after(latest.createTime)) {
                            latest = message;
                        }
                    }
                    return latest;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<MessageModel>bindToLifecycle())
                .subscribe(latest -> {
                    // The time is cleared too, so an emptied type does not keep a stale date.
                    if (latest == null) {
                        contentTV.setText("暂无消息");
                        timeTV.setText("");
                    } else {
                        contentTV.setText(latest.title);
                        // Formats as year.month.day with zero-padding, e.g. "….03.05".
                        timeTV.setText(new SimpleDateFormat("yyyy.MM.dd").format(latest.createTime));
                    }
                }, Throwable::printStackTrace);
        return row;
    }

    /**
     * Several types share one title: followOrder, merchant and hotelSchedule all show 流程通知. A type
     * not listed shows an empty title.
     */
    private String getName(MessageModel.Type type) {
        String name = "";
        switch (type) {
            case schedule:
                name = "档期通知";
                break;
            case followOrder:
            case merchant:
            case hotelSchedule:
                name = "流程通知";
                break;
            case mallOrder:
            case hotelOrder:
                name = "交易通知";
                break;
        }
        return name;
    }

    /**
     * Every type other than schedule, mallOrder and hotelOrder keeps the process icon.
     */
    private int getIcon(MessageModel.Type type) {
        int icon = R.drawable.ic_message_process;
        switch (type) {
            case schedule:
                icon = R.drawable.ic_message_schedule;
                break;
            case mallOrder:
            case hotelOrder:
                icon = R.drawable.ic_message_trade;
                break;
        }
        return icon;
    }
}
