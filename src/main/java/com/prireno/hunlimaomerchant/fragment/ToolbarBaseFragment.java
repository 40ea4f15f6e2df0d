/*
 * Builds a fragment screen with a shared toolbar above content supplied by a subclass. The final
 * onCreateView inflates the toolbar layout as a LinearLayout root. On KitKat and later it first
 * inserts a status-bar-height spacer at the top. It then looks up the toolbar and title views and
 * appends whatever onCreateContentView returns as the last child. setTitle and setMenu use the
 * fields set there, so they work only after onCreateView has run.
 */
package com.prireno.hunlimaomerchant.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.MenuRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.helper.ViewHelper;

public abstract class ToolbarBaseFragment extends BaseFragment {

    private Toolbar toolbar;
    private TextView titleTV;
    private LinearLayout rootView;
    private View contentView;

    public void setTitle(String title){
        titleTV.setText(title);
    }

    public void setMenu(@MenuRes int menuResId, Toolbar.OnMenuItemClickListener menuItemClickListener) {
        toolbar.inflateMenu(menuResId);
        toolbar.setOnMenuItemClickListener(menuItemClickListener);
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.activity_toolbar, container, false);
        // Turning off fitsSystemWindows keeps system-window insets from padding the root, so the
        // inserted spacer alone provides the offset from the top.
        rootView.setFitsSystemWindows(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Index 0 places the spacer before every child of the inflated layout, including the
            // toolbar; below API 19 no spacer is added.
            rootView.addView(getStatusBarView(), 0);
        }

        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        titleTV = (TextView) rootView.findViewById(R.id.toolbar_title);

        // The subclass gets rootView as its container for layout params but must not attach the
        // view itself, because it is added as the last child on the next line, below the toolbar.
        contentView = onCreateContentView(inflater, rootView, savedInstanceState);
        rootView.addView(contentView);

        return rootView;
    }

    protected abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * The spacer spans the full width, takes its height from ViewHelper's status bar measurement
     * and uses the toolbar background color so it blends with the toolbar.
     */
    private View getStatusBarView() {
        View statusBar = new View(getActivity());
        int height = ViewHelper.getStatusBarHeight(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.gravity = Gravity.TOP;
        statusBar.setLayoutParams(params);
        statusBar.setBackgroundResource(R.color.bg_toolbar);
        return statusBar;
    }
}
