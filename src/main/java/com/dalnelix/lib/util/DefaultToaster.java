/*
 * Builds a Toaster whose content is the message inflated into the library's toaster layout. It is
 * shown for LENGTH_SHORT with the ToastAnimation window style at 0.8 alpha.
 */
package com.dalnelix.lib.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalnelix.lib.R;

public class DefaultToaster extends Toaster {

    /**
     * 使用默认布局
     */
    public DefaultToaster(Context content, String message) {
        super(content, message);

        // Runs after the superclass constructor has created the Toast and read its internals,
        // which view, animations and alpha rely on.
        init(content, message);
    }

    private void init(Context content, String message) {
        view(buildView(content, message));
        duration(LENGTH_SHORT);
        animations(R.style.ToastAnimation);
        alpha(.8f);
    }

    private View buildView(Context content, String message) {
        LayoutInflater inflate = (LayoutInflater)content.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflate.inflate(R.layout.toaster, null);
        TextView tv = (TextView) view.findViewById(R.id.message);
        tv.setText(message);

        return view;
    }
}
