/*
 * Stacks a network cover image and a selection marker image in a frame, both at a width-to-height
 * ratio of 2.95, and shows the marker only while selected.
 */
package com.prireno.hunlimaomerchant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalnelix.lib.view.AspectRatioImageView;
import com.prireno.hunlimaomerchant.R;

public class CheckedDefaultCover extends FrameLayout {

    private NetworkImageView mIvCover;
    private AspectRatioImageView mIvMarker;

    public CheckedDefaultCover(Context context) {
        super(context,null);
        init();
    }

    public CheckedDefaultCover(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        mIvCover = new NetworkImageView(getContext());
        mIvCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Both children share the ratio so the marker lies exactly over the cover.
        mIvCover.setAspectRatio(2.95f);

        mIvMarker = new AspectRatioImageView(getContext());
        mIvMarker.setScaleType(ImageView.ScaleType.FIT_XY);
        mIvMarker.setAspectRatio(2.95f);
        mIvMarker.setImageResource(R.drawable.default_cover_seleted);

        // The marker is added second, so it draws over the cover.
        addView(mIvCover,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        addView(mIvMarker,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);

    }

    @Override
    public void setSelected(boolean selected) {
        // The marker uses GONE when unselected, and it stays visible until setSelected is first
        // called.
        if (selected){
            mIvMarker.setVisibility(VISIBLE);
        }else {
            mIvMarker.setVisibility(GONE);
        }
        super.setSelected(selected);
    }

    /**
     * Only the cover loads the URL; the marker keeps its fixed drawable.
     */
    public void displayImage(String url){
        mIvCover.displayImage(url);
    }
}
