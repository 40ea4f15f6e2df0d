/*
 * Divider variant preset to a 1dp gap between items and none at either end, where size sets only
 * that middle gap. The overrides cast the base setters' returned instance, so chained calls keep
 * this type.
 */
package com.dalnelix.lib.component;

import android.content.Context;
import android.support.annotation.ColorInt;

public class DividerItemDecoration extends DividerDecoration {
    public DividerItemDecoration(Context context) {
        super(context, 1, 0, 0, DEFAULT_COLOR, 0, 0);
    }

    public DividerItemDecoration size(int size) {
        return (DividerItemDecoration) super.middleSize(size);
    }

    @Override
    public DividerItemDecoration color(@ColorInt int color) {
        return (DividerItemDecoration) super.color(color);
    }

    @Override
    public DividerItemDecoration padding(int padding) {
        return (DividerItemDecoration) super.padding(padding);
    }

    @Override
    public DividerItemDecoration padding(int leftPadding, int rightPadding) {
        return (DividerItemDecoration) super.padding(leftPadding, rightPadding);
    }
}
