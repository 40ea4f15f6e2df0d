/*
 * Configures the base frame animation: four frames starting at the loading_1 drawable, with a
 * duration of 120 as the base class interprets it.
 */
package com.prireno.hunlimaomerchant.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.prireno.hunlimaomerchant.R;

/**
 * The loading animation: frames loading_1 to loading_4, whose ids aapt numbers consecutively.
 */
public class LoadingView extends FrameAnimationView {

    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getFrameCount() {
        return 4;
    }

    @Override
    protected int getDuration() {
        return 120;
    }

    @Override
    protected int getFirstDrawableId() {
        return R.drawable.loading_1;
    }
}
