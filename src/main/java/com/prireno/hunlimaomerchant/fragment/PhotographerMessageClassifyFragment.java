/*
 * Supplies the photographer's message classification screen with its two categories, schedule and
 * follow-order, through the base fragment's getTypes hook.
 */
package com.prireno.hunlimaomerchant.fragment;

import com.prireno.hunlimaomerchant.model.MessageModel;

/**
 * 消息分类（摄影师）
 */
public class PhotographerMessageClassifyFragment extends MessageClassifyFragment {

    @Override
    protected MessageModel.Type[] getTypes() {
        return new MessageModel.Type[]{MessageModel.Type.schedule, MessageModel.Type.followOrder};
    }
}
