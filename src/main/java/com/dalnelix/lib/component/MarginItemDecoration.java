/*
 * Spacing-only variant: 10dp everywhere, painted with color 0, which is fully transparent; size
 * sets every gap at once.
 */
package com.dalnelix.lib.component;

import android.content.Context;

public class MarginItemDecoration extends DividerDecoration {
    public MarginItemDecoration(Context context) {
        super(context, 10, 10, 10, 0, 0, 0);
    }

    public MarginItemDecoration size(int size) {
        return (MarginItemDecoration) super.allSize(size);
    }
}
