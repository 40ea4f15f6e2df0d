/*
 * Adds nothing to NetworkDraweeView; the three constructors pass their arguments straight through.
 * The two-argument one is the one LayoutInflater uses for XML.
 */
package com.prireno.hunlimaomerchant.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dalnelix.lib.view.NetworkDraweeView;

/**
 * The app's network image view: the library's Fresco-backed NetworkDraweeView.
 */
public class NetworkImageView extends NetworkDraweeView {

    public NetworkImageView(Context context) {
        super(context);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
