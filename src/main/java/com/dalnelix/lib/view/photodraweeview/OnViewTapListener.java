package com.dalnelix.lib.view.photodraweeview;

import android.view.View;

/**
 * A single tap on the photo view, with the tap position in view pixels.
 */
public interface OnViewTapListener {

    void onViewTap(View view, float x, float y);
}
