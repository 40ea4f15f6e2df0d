/*
 * Divider variant preset to 1dp before the first and after the last item, with no gap between
 * items, and those two ends exposed as head and foot sizes. Each setter calls the base one and
 * casts the result back, so chained calls keep this type.
 */
package com.dalnelix.lib.component;

import android.content.Context;
import android.support.annotation.ColorInt;

public class DividerHeadFootDecoration extends DividerDecoration {
    public DividerHeadFootDecoration(Context context) {
        super(context, 0, 1, 1, DEFAULT_COLOR, 0, 0);
    }

    public DividerHeadFootDecoration headSize(int size) {
        // The cast holds because the base setters return this instance.
        return (DividerHeadFootDecoration) super.topSize(size);
    }

    public DividerHeadFootDecoration footSize(int size) {
        return (DividerHeadFootDecoration) super.bottomSize(size);
    }

    @Override
    public DividerHeadFootDecoration color(@ColorInt int color) {
        return (DividerHeadFootDecoration) super.color(color);
    }

    @Override
    public DividerHeadFootDecoration padding(int padding) {
        return (DividerHeadFootDecoration) super.padding(padding);
    }

    @Override
    public DividerHeadFootDecoration padding(int leftPadding, int rightPadding) {
        return (DividerHeadFootDecoration) super.padding(leftPadding, rightPadding);
    }
}
