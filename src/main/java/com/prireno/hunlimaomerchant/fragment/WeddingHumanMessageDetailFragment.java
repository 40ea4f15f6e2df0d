/*
 * Shows one wedding-human procedure notification. onCreateView caches the views, and setMessage
 * keeps only procedure content. updateView fills the icon, title, note, unread marker and optional
 * rejection reason, and it sets the activity title.
 */
package com.prireno.hunlimaomerchant.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.helper.IconHelper;
import com.prireno.hunlimaomerchant.helper.TrackerHelper;
import com.prireno.hunlimaomerchant.model.MessageModel;
import com.prireno.hunlimaomerchant.model.WeddingHumanProcedureMessageContent;

/**
 * Detail page for a wedding-human process notification (merchant review and the like). As in
 * PhotographerMessageDetailFragment, the message may come before or after the view, and whichever
 * comes second renders it.
 */
public class WeddingHumanMessageDetailFragment extends MessageDetailFragment {

    private ImageView iconIV;
    private TextView titleTV;
    private TextView subtitleTV;
    private TextView newTV;
    private View rejectLL;
    private TextView rejectReasonTV;

    /**
     * Stays null until setMessage receives procedure content, and while it is null updateView
     * draws nothing.
     */
    private MessageModel<WeddingHumanProcedureMessageContent> weddingHumanMessage;

    public WeddingHumanMessageDetailFragment() {
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_wedding_human_detail, container, false);
        iconIV = (ImageView) view.findViewById(R.id.iv_icon);
        titleTV = (TextView) view.findViewById(R.id.tv_title);
        subtitleTV = (TextView) view.findViewById(R.id.tv_subtitle);
        newTV = (TextView) view.findViewById(R.id.tv_new);
        rejectLL = view.findViewById(R.id.ll_reject);
        rejectReasonTV = (TextView) view.findViewById(R.id.tv_reject_reason);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            TrackerHelper.sendScreen("流程通知详情");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateView();
    }

    @Override
    public void setMessage(MessageModel message) {
        // Other content types are ignored, and the previous message stays on screen.
        if (message.content instanceof WeddingHumanProcedureMessageContent) {
            weddingHumanMessage = message;
            updateView();
        }
    }

    private void updateView() {
        // Both checks are needed: the view fields are null before onCreateView, and before
        // setMessage there is nothing to draw.
        if (weddingHumanMessage == null || getView() == null) {
            return;
        }
        // Sent on every render, so a new message arriving while the page is shown logs this screen
        // again, alongside the generic name from setUserVisibleHint.
        TrackerHelper.sendScreen("流程通知详情（婚礼人）");
        // getActivity() is null once the fragment is detached; the title is then skipped, but the
        // cached views are still filled.
        if (getActivity() != null) {
            getActivity().setTitle(weddingHumanMessage.content.header);
        }

        // getMessageIcon switches on the string, so content.icon must not be null; unknown names
        // give a transparent drawable.
        iconIV.setImageDrawable(IconHelper.getMessageIcon(getActivity(), weddingHumanMessage.content.icon));
        titleTV.setText(weddingHumanMessage.content.header);
        subtitleTV.setText(weddingHumanMessage.content.note);

        newTV.setVisibility(weddingHumanMessage.read ? View.GONE : View.VISIBLE);

        // TextUtils.isEmpty treats null and "" alike. The else branch hides the block again when a
        // later message without a reason replaces one that had one.
        if (!TextUtils.isEmpty(weddingHumanMessage.content.rejectReason)) {
            rejectLL.setVisibility(View.VISIBLE);
            rejectReasonTV.setText(weddingHumanMessage.content.rejectReason);
        } else {
            rejectLL.setVisibility(View.GONE);
        }
    }
}
