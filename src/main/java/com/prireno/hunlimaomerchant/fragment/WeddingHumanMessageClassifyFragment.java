/*
 * Supplies the wedding-human message classification screen with its two categories, merchant and
 * mall order, through the base fragment's getTypes hook.
 */
package com.prireno.hunlimaomerchant.fragment;

import com.prireno.hunlimaomerchant.model.MessageModel;

/**
 * 消息分类（婚礼人）
 */
public class WeddingHumanMessageClassifyFragment extends MessageClassifyFragment {

    @Override
    protected MessageModel.Type[] getTypes() {
        return new MessageModel.Type[]{MessageModel.Type.merchant, MessageModel.Type.mallOrder};
    }
}
