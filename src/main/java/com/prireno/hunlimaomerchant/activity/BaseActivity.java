package com.prireno.hunlimaomerchant.activity;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.prireno.hunlimaomerchant.helper.TrackerHelper;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

/**
 * Base of every screen: binds the checked-in ButterKnife binders once the content is set, and
 * resumes the tracker session. HomeActivity closes the session when it is destroyed.
 */
public class BaseActivity extends RxAppCompatActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TrackerHelper.resume();
    }
}
