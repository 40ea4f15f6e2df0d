/*
 * Circular image view that loads a user's avatar through Glide and clears itself when there is no
 * avatar to show. In the layout editor it shows a solid cyan color so the view stays visible.
 */
package com.prireno.hunlimaomerchant.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.dalnelix.lib.interfaces.DisplayableView;
import com.dalnelix.lib.view.CircleImageView;
import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.model.UserModel;

public class AvatarImageView extends CircleImageView implements DisplayableView {

    public AvatarImageView(Context context) {
        this(context, null);
    }

    public AvatarImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs, defStyleAttr);
    }

    /**
     * Acts only in edit mode, and only when no drawable is set. At runtime nothing is done.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        if (isInEditMode() && getDrawable() == null) {
            setImageResource(R.color.cyan);
        }
    }

    /**
     * A non-empty avatar link gets a fixed suffix appended before loading. A null user or an empty
     * avatar clears the image, so a view reused for another user does not keep the old picture.
     */
    public void displayUser(UserModel user) {
        if (user != null && !TextUtils.isEmpty(user.avatar)) {
            displayImage(user.avatar + "-app.index.down.jpg");
        } else {
            setImageDrawable(null);
        }
    }

    /**
     * The request is tied to the view's context. The image_hold placeholder shows while the image
     * loads, and the result is cross-faded in and center-cropped to fill the circle.
     */
    @Override
    public void displayImage(String ossLink) {
        Glide.with(getContext())
                .load(ossLink)
                .crossFade()
                .centerCrop()
                .placeholder(R.drawable.image_hold)
                .into(this);
    }
}
