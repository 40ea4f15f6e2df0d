/*
 * Base activity that puts each subclass's content inside a shared toolbar layout. onCreate lays a
 * coloured view over the status bar area, inflates the toolbar root, and installs its Toolbar as
 * the action bar with a white back arrow. A subclass's setContentView then swaps its view into
 * that root. Titles are shown in a separate TextView, and the home arrow closes the activity.
 * Subclasses must call super.onCreate before setContentView, because rootView is created there.
 */
package com.prireno.hunlimaomerchant.activity;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.helper.ViewHelper;

public abstract class ToolbarBaseActivity extends BaseActivity
{
    ViewGroup rootView;
    TextView titleTV;
    Toolbar toolbar;
    View statusBarView;/**状态栏*/
    View contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setupStatusBarView();/**状态栏*/

        // This check keeps the root from being inflated a second time on the same instance.
        if(rootView == null)
        {
            rootView = (ViewGroup) View.inflate(this, R.layout.activity_toolbar, null);
            toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
            titleTV = (TextView) rootView.findViewById(R.id.toolbar_title);
        }

        setupActionBar();
    }

    @Override
    public void setContentView(int layoutResID)
    {
        // Passing rootView as parent with attach set to false gives the content layout params of
        // the root's type; setContentView(View) does the actual adding.
        setContentView(getLayoutInflater().inflate(layoutResID, rootView, false));
    }

    @Override
    public void setContentView(View view)
    {
        // The first call adds the view and makes rootView the window content. Later calls only
        // swap the child, so the window content is set just once. A null view leaves the root with
        // no content child.
        if(contentView == null)
        {
            if (view != null) rootView.addView(view);
            contentView = view;



            super.setContentView(rootView);
        }
        else
        {
            // The old content is removed first, so the root never holds two content views.
            rootView.removeView(contentView);
            if (view != null) rootView.addView(view);
            contentView = view;
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    @CallSuper
    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        boolean flag = true;

        switch (item.getItemId())
        {
            case android.R.id.home:
             // The up arrow closes the screen, and flag stays true so the event counts as handled.
             finish();
                break;
            default:
                flag = super.onOptionsItemSelected(item);
        }

        return flag;
    }

    @Override
    protected void onTitleChanged(final CharSequence title, final int color)
    {
        super.onTitleChanged(title, color);

        // The Toolbar's built-in title is blanked so the text appears only in titleTV.
        toolbar.setTitle("");

        // A colour of 0 means none was given, so titleTV keeps its current text colour.
        if(color != 0)
        {
            titleTV.setTextColor(color);
        }

        titleTV.setText(title);
    }

    public ViewGroup getRootView()
    {
        return rootView;
    }

    public Toolbar getToolbar()
    {
        return toolbar;
    }

    public TextView getTitleTV()
    {
        return titleTV;
    }

    /** 状态栏 */
    private void setupStatusBarView()
    {
        ViewGroup decorPanel = (ViewGroup) getWindow().getDecorView();

        statusBarView = new View(this);
        // The view is full width and exactly one status bar tall; TOP gravity pins it to the top
        // edge of the decor frame.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ViewHelper.getStatusBarHeight(this));
        layoutParams.gravity = Gravity.TOP;
        statusBarView.setLayoutParams(layoutParams);
        statusBarView.setBackgroundResource(R.color.bg_toolbar);

        decorPanel.addView(statusBarView);
    }

    private void setupActionBar() {
        setSupportActionBar(toolbar);

        final ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            // mutate gives this drawable its own state, so the colour filter does not tint other
            // users of the same resource.
            Drawable backIcon = getResources().getDrawable(R.drawable.back_chevron).mutate();
            // SRC_ATOP paints the icon's visible pixels white and keeps its transparency.
            backIcon.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            actionBar.setHomeAsUpIndicator(backIcon);

            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**状态栏*/
    protected void setStatusBarViewDrawable(Drawable drawable) {
        // statusBarView is created in onCreate, so this works only after super.onCreate has run.
        statusBarView.setBackgroundDrawable(drawable);
    }

}
