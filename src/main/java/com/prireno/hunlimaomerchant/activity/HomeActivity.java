package com.prireno.hunlimaomerchant.activity;

import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.dalnelix.lib.util.Toaster;
import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.bus.RegisterBus;
import com.prireno.hunlimaomerchant.bus.RxBus;
import com.prireno.hunlimaomerchant.bus.event.BottomBarShadowEvent;
import com.prireno.hunlimaomerchant.fragment.HotelHomeFragment;
import com.prireno.hunlimaomerchant.fragment.HotelMessageClassFragment;
import com.prireno.hunlimaomerchant.fragment.HotelOrderFrament;
import com.prireno.hunlimaomerchant.fragment.MallOrderFragment;
import com.prireno.hunlimaomerchant.fragment.PhotoOrderFragment;
import com.prireno.hunlimaomerchant.fragment.PhotographerHomeFragment;
import com.prireno.hunlimaomerchant.fragment.PhotographerMessageClassifyFragment;
import com.prireno.hunlimaomerchant.fragment.WeddingHumanHomeFragment;
import com.prireno.hunlimaomerchant.fragment.WeddingHumanMessageClassifyFragment;
import com.prireno.hunlimaomerchant.helper.TrackerHelper;
import com.prireno.hunlimaomerchant.manager.AccountManager;
import com.prireno.hunlimaomerchant.manager.data.producer.MessageDataProducer;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Main screen with three pages chosen by user type. Footer icons and labels cross-fade as the
 * pager scrolls.
 */
public class HomeActivity extends BaseActivity {
    @Bind(R.id.vp_content)
    ViewPager viewPager;

    @Bind(R.id.ll_foot)
    LinearLayout footLL;
    /**
     * Time of the last back press in milliseconds, used for the press-twice-to-exit check.
     */
    private long lastBackPress;

    /**
     * footIVs, footActivityIVs and footTVs are indexed by page position, so their order must match
     * the fragments array.
     */
    @Bind({R.id.iv_schedule, R.id.iv_message, R.id.iv_individual})
    ImageView[] footIVs;

    @Bind({R.id.iv_schedule_activity, R.id.iv_message_activity, R.id.iv_individual_activity})
    ImageView[] footActivityIVs;
    @Bind({R.id.fl_schedule, R.id.tv_message, R.id.tv_individual})
    TextView[] footTVs;

    // 选中状态
    private int selectedColor;
    // 未选中状态
    private int unselectedColor;

    // 渐变算法
    private ArgbEvaluator argbEvaluator;

    @Bind(R.id.tv_message_unread)
    TextView messageUnreadTV;

    @Bind(R.id.view_shadow)
    View mShadowView;

    private Fragment[] fragments;
    private Subscription mBottomShadowSubcription;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, HomeActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        init();

        RegisterBus.getInstance().autoObserveAndFinish(this);
        RegisterBus.getInstance().clearBehavior();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TrackerHelper.close();
        // This subscription is not bound to the lifecycle, unlike the unread count, so it has to
        // be ended here.
        mBottomShadowSubcription.unsubscribe();
    }

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // A press more than 2000 ms after the previous one only shows a toast. For example,
        // presses at 0 and 1500 ms exit, while presses at 0 and 2500 ms show the toast twice.
        if (currentTime - lastBackPress > 2000) {
            lastBackPress = currentTime;
            Toaster.makeText(this, "再按一次返回键退出", Toast.LENGTH_SHORT).show();
        } else {
            super.onBackPressed();
        }
    }

    private void init() {
        // The user type selects the three page fragments. Any other type gives an empty array.
        switch (AccountManager.getUser().type) {
            case "photo":
                fragments = new Fragment[]{
                        new PhotographerHomeFragment(),
                        new PhotographerMessageClassifyFragment(),
                        new PhotoOrderFragment()
                };
                break;
            case "weddingHuman":
                fragments = new Fragment[]{
                        new WeddingHumanHomeFragment(),
                        new WeddingHumanMessageClassifyFragment(),
                        new MallOrderFragment()
                };
                break;
            case "hotel":
                fragments = new Fragment[]{
                        new HotelHomeFragment(),
                        new HotelMessageClassFragment(),
                        new HotelOrderFrament()
                };
                break;
            default:
                fragments = new Fragment[]{};
        }

        selectedColor = getResources().getColor(R.color.main_color_blue);
        unselectedColor = getResources().getColor(R.color.text_2);
        argbEvaluator = new ArgbEvaluator();

        viewPager.setAdapter(new MyPagerAdapter());
        viewPager.addOnPageChangeListener(new MyOnPageChangeListener());
        // A limit equal to the page count keeps every page alive, so switching tabs never
        // recreates a fragment.
        viewPager.setOffscreenPageLimit(fragments.length);
        // Initial state: on the current page the active icon is fully shown and the plain icon
        // hidden.
        footIVs[viewPager.getCurrentItem()].setAlpha(0.0f);
        footActivityIVs[viewPager.getCurrentItem()].setAlpha(1.0f);

        // bindToLifecycle ends this subscription with the activity.
        MessageDataProducer.subscribeUnreadMessageCount()
                .compose(this.<Integer>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(count -> {
                    // Counts above 99 are capped as text, so 100 shows "99+" and 42 shows "42".
                    // Zero or less hides the badge.
                    if (count > 99) {
                        messageUnreadTV.setText("99+");
                    } else {
                        messageUnreadTV.setText(count + "");
                    }
                    messageUnreadTV.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                }, throwable -> {
                    throwable.printStackTrace();
                });
        mBottomShadowSubcription = RxBus.getDefault().toObservable(BottomBarShadowEvent.class)
                .subscribe(event -> {
                    if (event.show) {
                        mShadowView.animate().alpha(1f).start();
                    } else {
                        mShadowView.animate().alpha(0f).start();
                    }


                });
    }


    /**
     * The indices 0, 1 and 2 used by these handlers follow the footer order.
     */
    @OnClick(R.id.rl_schedule)
    void selectSchedule() {
        viewPager.setCurrentItem(0, true);
    }

    @OnClick(R.id.rl_message)
    void selectMessage() {
        viewPager.setCurrentItem(1, true);
    }

    @OnClick(R.id.rl_individual)
    void selectIndividual() {
        viewPager.setCurrentItem(2, true);
    }

    public int getFootHeight() {
        return footLL.getHeight();
    }

    /**
     * Returns the fragment instances created in init rather than building new ones per position.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter() {
            super(HomeActivity.this.getSupportFragmentManager());
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragments[position].getClass().getSimpleName();
        }
    }

    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // An offset of 0 means the pager rests on position, so all tabs snap to their exact
            // selected or unselected state.
            if (positionOffset == 0) {
                onPageSelected(position);
            } else {
                // 当前
                footIVs[position].setAlpha(positionOffset);
                // The current tab fades out as the offset grows. At 0.25 its plain icon is 0.25
                // and its active icon 0.75.
                footActivityIVs[position].setAlpha(1.0f - positionOffset);
                // 当前页面由选中色渐变为未选中色
                int currentColor = (int) argbEvaluator.evaluate(positionOffset, selectedColor, unselectedColor);
                footTVs[position].setTextColor(currentColor);

                // 后面的页面
                if (position + 1 < footIVs.length) {
                    // Runs only when a next tab exists. The next tab mirrors the current one with
                    // 1 - offset, so the two tabs' alphas always sum to 1.
                    footIVs[position + 1].setAlpha(1 - positionOffset);
                    footActivityIVs[position + 1].setAlpha(positionOffset);
                    int nextColor = (int) argbEvaluator.evaluate(1 - positionOffset, selectedColor, unselectedColor);
                    footTVs[position + 1].setTextColor(nextColor);
                }
            }

        }

        @Override
        public void onPageSelected(int position) {
            // Loops over fragments.length, so each view array must hold at least that many
            // entries.
            for (int i = 0; i < fragments.length; i++) {
                footIVs[i].setAlpha(i == position ? 0f : 1f);
                footActivityIVs[i].setAlpha(i == position ? 1f : 0f);
                int color = i == position ? selectedColor : unselectedColor;
                footTVs[i].setTextColor(color);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
