/*
 * Base for message detail fragments; each subclass receives and renders a MessageModel through
 * setMessage.
 */
package com.prireno.hunlimaomerchant.fragment;

import com.prireno.hunlimaomerchant.model.MessageModel;

/**
 * 消息详情fragment
 */
public abstract class MessageDetailFragment extends BaseFragment {
    public abstract void setMessage(MessageModel message);
}
