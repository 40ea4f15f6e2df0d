/*
 * Hotel messages tab with two rows: 流程通知 for hotelSchedule, then 交易通知 for hotelOrder.
 */
package com.prireno.hunlimaomerchant.fragment;

import com.prireno.hunlimaomerchant.model.MessageModel;

/**
 * 消息分类（酒店）
 */
public class HotelMessageClassFragment extends MessageClassifyFragment {

    @Override
    protected MessageModel.Type[] getTypes() {
        return new MessageModel.Type[]{MessageModel.Type.hotelSchedule, MessageModel.Type.hotelOrder};
    }
}
