/*
 * Lets a merchant manage their service packages for one category at a time, spread over three
 * ViewPager pages: listed, unlisted, and under review. onCreate reads the logged-in user's
 * category list, init builds the three pages, and getData loads page 1 of each. Each page has its
 * own list, RefreshRecyclerView and empty view, and its loader clears the list on page 1 and
 * appends later pages. selectCategory is shared by all three loaders, so picking another category
 * from the title drop-down reloads every page. Take-up, take-down and delete actions go through a
 * confirmation Observable and then patch the local lists or reload the affected page.
 */
package com.prireno.hunlimaomerchant.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.OnClick;

import com.dalnelix.lib.component.AutoRecyclerAdapter;
import com.dalnelix.lib.component.AutoViewHolder;
import com.dalnelix.lib.component.BasePagerAdapter;
import com.dalnelix.lib.component.DividerItemDecoration;
import com.dalnelix.lib.component.MarginItemDecoration;
import com.dalnelix.lib.component.TintDrawable;
import com.dalnelix.lib.util.DensityUtil;
import com.dalnelix.lib.view.PagerTabView;
import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.api.MallServiceApi;
import com.prireno.hunlimaomerchant.component.ResponseTransformer;
import com.prireno.hunlimaomerchant.config.TrackerConfig;
import com.prireno.hunlimaomerchant.dialog.LoadingDialog;
import com.prireno.hunlimaomerchant.helper.DalneLixHelper;
import com.prireno.hunlimaomerchant.helper.RetrofitHelper;
import com.prireno.hunlimaomerchant.helper.TrackerHelper;
import com.prireno.hunlimaomerchant.manager.AccountManager;
import com.prireno.hunlimaomerchant.model.MallServiceModel;
import com.prireno.hunlimaomerchant.model.MallSwapModel;
import com.prireno.hunlimaomerchant.model.UserCategoryModel;
import com.prireno.hunlimaomerchant.model.UserModel;
import com.prireno.hunlimaomerchant.widget.RefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Convert2Lambda is an IDE inspection, silenced here because several error handlers below stay
 * anonymous Action1 classes while other listeners are lambdas.
 */
@SuppressWarnings("Convert2Lambda")
public class WeddingHumanServiceActivity extends ToolbarBaseActivity {
    /**
     * Categories of the current user, read once in onCreate. init starts on the first one, and the
     * title drop-down lists all of them.
     */
    private List<UserCategoryModel> categoryList;
    /**
     * Its sub_category is sent with every list request. It is taken from categoryList in init and
     * from clicked drop-down items, so the drop-down can mark it by identity.
     */
    private UserCategoryModel selectCategory;
    /**
     * Built on the first show and reused afterwards.
     */
    private PopupWindow categoryWindow;
    /**
     * Data for the listed page. A page-1 load clears it, later pages append to it, and row actions
     * remove entries from it in place before notifying the adapter.
     */
    private List<MallServiceModel> takeUpServiceList;
    /**
     * Data for the unlisted page, with the same load and removal rules as takeUpServiceList.
     */
    private List<MallServiceModel> takeDownServiceList;
    /**
     * Data for the review page, which holds pending and rejected items; rows only leave it through
     * delete.
     */
    private List<MallServiceModel> approvingServiceList;
    /**
     * Created on the first tap of the help menu item and reused.
     */
    private Dialog helpDialog;
    /**
     * Built the first time a travelToHLM call fails, then reused for later failures.
     */
    private AlertDialog mDownloadAppTipsDialog;
    @Bind(R.id.pager)
    ViewPager pager;
    @Bind(R.id.tab)
    PagerTabView tabView;
    /**
     * Dim overlay behind the category drop-down. While the window shows it is faded in and made
     * clickable, so a tap on it closes the window.
     */
    @Bind(R.id.view_shadow)
    View shadow;
    /**
     * Page views are inflated once in init and handed out by ServicePagerAdapter. Each page holds
     * a recycler and one of two empty views.
     */
    private View takeUpView;
    private RefreshRecyclerView takeUpRecycler;
    /**
     * Either ll_empty or ll_new_merchant of its page, chosen in init from the user's newMerchant
     * flag.
     */
    private View takeUpEmptyView;
    private View takeDownView;
    private RefreshRecyclerView takeDownRecycler;
    private View takeDownEmptyView;
    private View approvingView;
    private RefreshRecyclerView approvingRecycler;
    private View approvingEmptyView;//未通过

    /**
     * Starts the screen with no extras; everything it shows comes from AccountManager and the API.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, WeddingHumanServiceActivity.class);
        context.startActivity(intent);
    }

    /**
     * Set when travelToHLM emits, so that onResume hides the loading dialog shown for that jump
     * once this activity is back in front.
     */
    private boolean isGoingHLM;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wedding_human_service);
        // init takes element 0 as the starting category, so an empty or null list closes the
        // screen at once instead of loading anything.
        categoryList = AccountManager.getUser().categoryList;
        if (categoryList != null && !categoryList.isEmpty()) {
            init();
            getData();
        } else
            finish();
    }

    @Override
    protected void onResume() {
        // Only the dialog left open by a successful jump is hidden here; the error path in the row
        // click hides it itself and shows the download prompt.
        if (isGoingHLM) {
            LoadingDialog.hideCommon();
            isGoingHLM = false;
        }
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.normal_help, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_help:
                // The OK button only dismisses the dialog, so the same instance can be shown again
                // on every later tap.
                if (helpDialog == null) {
                    helpDialog = new Dialog(this, R.style.CustomDialog_HelpDialog);
                    helpDialog.setContentView(R.layout.wedding_human_service_help);
                    helpDialog.findViewById(R.id.btn_ok).setOnClickListener(v -> helpDialog.dismiss());
                    Window window = helpDialog.getWindow();
                    // -1 is MATCH_PARENT, so the dialog window fills the screen in both
                    // directions.
                    if (window != null)
                        window.setLayout(-1, -1);
                }
                helpDialog.show();
                TrackerHelper.sendEvent(TrackerConfig.Event45);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open category drop-down, and only leaves the screen when none is
        // showing.
        if (categoryWindow != null && categoryWindow.isShowing())
            hideCategoryWindow();
        else super.onBackPressed();
    }

    /**
     * Builds all three pages: it inflates the views, wires each recycler with its refresh handler,
     * sets up the title and category switcher, and attaches the pager to the tab bar. It must run
     * before getData, because the loaders write to the lists and views created here.
     */
    private void init() {
        takeUpServiceList = new ArrayList<>();
        takeDownServiceList = new ArrayList<>();
        approvingServiceList = new ArrayList<>();
        // onCreate calls init only with a non-empty list, so index 0 exists.
        selectCategory = categoryList.get(0);
        UserModel user = AccountManager.getUser();
        takeUpView = getLayoutInflater().inflate(R.layout.activity_wedding_human_service_take_up, pager, false);
        takeUpRecycler = ((RefreshRecyclerView) takeUpView.findViewById(R.id.recycler));
        // New merchants see the ll_new_merchant layout instead of the plain empty layout when a
        // page has no items. The same choice is made for all three pages.
        takeUpEmptyView = !user.newMerchant ? takeUpView.findViewById(R.id.ll_empty) : takeUpView.findViewById(R.id.ll_new_merchant);
        takeDownView = getLayoutInflater().inflate(R.layout.activity_wedding_human_service_take_down, pager, false);
        takeDownRecycler = ((RefreshRecyclerView) takeDownView.findViewById(R.id.recycler));
        takeDownEmptyView = !user.newMerchant ? takeDownView.findViewById(R.id.ll_empty) : takeDownView.findViewById(R.id.ll_new_merchant);
        approvingView = getLayoutInflater().inflate(R.layout.activity_wedding_human_service_approving, pager, false);
        approvingRecycler = ((RefreshRecyclerView) approvingView.findViewById(R.id.recycler));
        approvingEmptyView = !user.newMerchant ? approvingView.findViewById(R.id.ll_empty) : approvingView.findViewById(R.id.ll_new_merchant);

        // Resolves to the private String overload below, which shows a fixed title when there is
        // only one category.
        setTitle(selectCategory.name);
        // The title acts as a drop-down trigger, with an arrow tinted white, only when there is
        // more than one category to choose from. With exactly one category it stays unclickable.
        if (categoryList.size() > 1) {
            getTitleTV().setClickable(true);
            TintDrawable drawable = new TintDrawable(getResources().getDrawable(R.drawable.arrow_down_black), Color.WHITE);
            getTitleTV().setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            getTitleTV().setCompoundDrawablePadding(DensityUtil.dip2px(this, 8));
            getTitleTV().setOnClickListener(v -> triggerCategoryWindow());
        } else
            getTitleTV().setClickable(false);
        // The shadow starts unclickable so it does not swallow touches while it is hidden.
        shadow.setClickable(false);

        takeUpRecycler.setLayoutManager(new LinearLayoutManager(this));
        takeUpRecycler.setAdapter(new TakeUpServiceRecyclerAdapter());
        takeUpRecycler.setItemAnimator(new DefaultItemAnimator());
        // Spacing goes between items only; the top and bottom edge sizes are zeroed.
        takeUpRecycler.addItemDecoration(new MarginItemDecoration(this).size(10).topSize(0).bottomSize(0));
        takeUpRecycler.setVerticalScrollBarEnabled(true);
        // Pull-to-refresh loads page 1, which replaces the list. onNext passes on the page number
        // RefreshRecyclerView asks for, and that page is appended.
        takeUpRecycler.setRefreshHandler(new RefreshRecyclerView.RefreshHandler() {
            @Override
            public void onRefresh() {
                getTakeUpData(1);
            }

            @Override
            public void onNext(int page) {
                getTakeUpData(page);
            }
        });


        // Same wiring as the listed page, but the loader asks for the TakenDown status.
        takeDownRecycler.setLayoutManager(new LinearLayoutManager(this));
        takeDownRecycler.setAdapter(new TakeDownServiceRecyclerAdapter());
        takeDownRecycler.setItemAnimator(new DefaultItemAnimator());
        takeDownRecycler.addItemDecoration(new MarginItemDecoration(this).size(10).topSize(0).bottomSize(0));
        takeDownRecycler.setRefreshHandler(new RefreshRecyclerView.RefreshHandler() {
            @Override
            public void onRefresh() {
                getTakeDownData(1);
            }

            @Override
            public void onNext(int page) {
                getTakeDownData(page);
            }
        });

        // Same wiring again, for the Approving status.
        approvingRecycler.setLayoutManager(new LinearLayoutManager(this));
        approvingRecycler.setAdapter(new ApprovingServiceRecyclerAdapter());
        approvingRecycler.setItemAnimator(new DefaultItemAnimator());
        approvingRecycler.addItemDecoration(new MarginItemDecoration(this).size(10).topSize(0).bottomSize(0));
        approvingRecycler.setRefreshHandler(new RefreshRecyclerView.RefreshHandler() {
            @Override
            public void onRefresh() {
                getApprovingData(1);
            }

            @Override
            public void onNext(int page) {
                getApprovingData(page);
            }
        });

        pager.setAdapter(new ServicePagerAdapter());
        // The offscreen limit equals the page count (3), so none of the three prebuilt page views
        // is torn down while the user swipes between them.
        pager.setOffscreenPageLimit(pager.getAdapter().getCount());
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Sends the same tracking event for every page switch, whichever page was chosen.
                TrackerHelper.sendEvent(TrackerConfig.Event46);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Tab labels come from ServicePagerAdapter.getPageTitle, in pager order.
        tabView.setupWithViewPager(pager);
    }

    /**
     * Starts a refresh on all three lists at once. Each list's onRefresh handler from init then
     * loads page 1 of its status for selectCategory.
     */
    private void getData() {
        takeUpRecycler.refreshPage();
        takeDownRecycler.refreshPage();
        approvingRecycler.refreshPage();
    }

    /**
     * Loads one page of listed services for the selected category. The request runs on a new
     * thread, ResponseTransformer unwraps the response, and results are handled on the main
     * thread. For example, a refresh (page 1) with 0 items shows the empty view. Page 3 with 0
     * items calls nextEnd, and page 3 with 5 items appends them and calls nextFinish(true).
     */
    private void getTakeUpData(int page) {
        RetrofitHelper.create(MallServiceApi.class)
                .list(selectCategory.sub_category, "TakenUp", page)
                .subscribeOn(Schedulers.newThread())
                .compose(new ResponseTransformer<>())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(serviceList -> {
                    // Runs on the main thread after observeOn and before addAll, so a refresh
                    // replaces the old items instead of stacking on them.
                    if (page == 1)
                        takeUpServiceList.clear();
                })
                .doOnNext(serviceList -> takeUpServiceList.addAll(serviceList))
                .subscribe(serviceList -> {
                    // Only a page-1 result decides the empty view; an empty later page leaves the
                    // items already shown untouched.
                    if (page == 1) {
                        takeUpRecycler.refreshFinish(true);
                        takeUpEmptyView.setVisibility(serviceList == null || serviceList.isEmpty() ? View.VISIBLE : View.GONE);
                    } else if (serviceList == null || serviceList.isEmpty()) {
                        takeUpRecycler.nextEnd();
                    } else {
                        takeUpRecycler.nextFinish(true);
                    }
                }, throwable -> {
                    // A failure reports an unsuccessful finish for whichever kind of load was
                    // running and leaves the list as it was.
                    if (page == 1)
                        takeUpRecycler.refreshFinish(false);
                    else takeUpRecycler.nextFinish(false);
                });
    }

    /**
     * Same flow as getTakeUpData, using status TakenDown and filling takeDownServiceList and the
     * unlisted page's views.
     */
    private void getTakeDownData(int page) {
        RetrofitHelper.create(MallServiceApi.class)
                .list(selectCategory.sub_category, "TakenDown", page)
                .subscribeOn(Schedulers.newThread())
                .compose(new ResponseTransformer<>())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(serviceList -> {
                    if (page == 1)
                        takeDownServiceList.clear();
                })
                .doOnNext(serviceList -> takeDownServiceList.addAll(serviceList))
                .subscribe(serviceList -> {
                    if (page == 1) {
                        takeDownRecycler.refreshFinish(true);
                        takeDownEmptyView.setVisibility(serviceList == null || serviceList.isEmpty() ? View.VISIBLE : View.GONE);
                    } else if (serviceList == null || serviceList.isEmpty()) {
                        takeDownRecycler.nextEnd();
                    } else {
                        takeDownRecycler.nextFinish(true);
                    }
                }, throwable -> {
                    if (page == 1)
                        takeDownRecycler.refreshFinish(false);
                    else takeDownRecycler.nextFinish(false);
                });
    }

    /**
     * Same flow for status Approving. Its adapter renders the PendingApproval and Reject statuses.
     */
    private void getApprovingData(int page) {
        RetrofitHelper.create(MallServiceApi.class)
                .list(selectCategory.sub_category, "Approving", page)
                .subscribeOn(Schedulers.newThread())
                .compose(new ResponseTransformer<>())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(serviceList -> {
                    if (page == 1)
                        approvingServiceList.clear();
                })
                .doOnNext(serviceList -> approvingServiceList.addAll(serviceList))
                .subscribe(serviceList -> {
                    if (page == 1) {
                        approvingRecycler.refreshFinish(true);
                        approvingEmptyView.setVisibility(serviceList == null || serviceList.isEmpty() ? View.VISIBLE : View.GONE);
                    } else if (serviceList == null || serviceList.isEmpty()) {
                        approvingRecycler.nextEnd();
                    } else {
                        approvingRecycler.nextFinish(true);
                    }
                }, throwable -> {
                    if (page == 1)
                        approvingRecycler.refreshFinish(false);
                    else approvingRecycler.nextFinish(false);
                });
    }

    private void triggerCategoryWindow() {
        // The title click toggles the drop-down.
        if (categoryWindow != null && categoryWindow.isShowing())
            hideCategoryWindow();
        else showCategoryWindow();
    }

    private void showCategoryWindow() {
        // On first use the popup is created as a full-width, content-height list of categories
        // with dividers; later calls only show it again.
        if (categoryWindow == null) {
            RecyclerView recyclerView = new RecyclerView(this);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(new CategoryAdapter());
            recyclerView.addItemDecoration(new DividerItemDecoration(this));

            categoryWindow = new PopupWindow(recyclerView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // Every dismissal, including an outside tap, restores the down arrow and hides the
            // shadow. The call does not recurse, because hideCategoryWindow only dismisses while
            // the window is still showing.
            categoryWindow.setOnDismissListener(() -> hideCategoryWindow());
        }
        // The popup is anchored under the toolbar, and the up arrow and fading-in shadow mark the
        // open state.
        categoryWindow.showAsDropDown(getToolbar());
        TintDrawable drawable = new TintDrawable(getResources().getDrawable(R.drawable.arrow_up_black), Color.WHITE);
        getTitleTV().setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        shadow.animate().alpha(1.0f).start();
        shadow.setClickable(true);
    }

    /**
     * Bound to the shadow's click, and also called on back press, from the popup's dismiss
     * listener and on category selection. When the window is already closed it only resets the
     * arrow and shadow.
     */
    @OnClick(R.id.view_shadow)
    public void hideCategoryWindow() {
        if (categoryWindow != null && categoryWindow.isShowing())
            categoryWindow.dismiss();
        TintDrawable drawable = new TintDrawable(getResources().getDrawable(R.drawable.arrow_down_black), Color.WHITE);
        getTitleTV().setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        shadow.animate().alpha(0.0f).start();
        shadow.setClickable(false);

    }

    /**
     * Fills the drop-down from categoryList, showing each name with a suffix and a check mark on
     * the current selection.
     */
    private class CategoryAdapter extends AutoRecyclerAdapter<UserCategoryModel> {

        CategoryAdapter() {
            super(WeddingHumanServiceActivity.this, categoryList);
        }

        @Override
        public int onCreateViewLayoutID(int viewType) {
            return R.layout.wedding_human_category_item;
        }

        @Override
        public void onBindView(AutoViewHolder holder, UserCategoryModel data, int position) {
            holder.setTextView(R.id.tv_name, data.name + "套餐");
            // INVISIBLE rather than GONE keeps every row's layout the same width whether or not it
            // carries the check mark.
            holder.get(R.id.iv_selected).setVisibility(selectCategory == data ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        protected void onItemClick(AutoViewHolder holder, UserCategoryModel data, int position) {
            // The window closes on any pick, including a pick of the current category.
            hideCategoryWindow();
            // Categories are compared by sub_category, so picking the current one changes nothing.
            // A real change reloads all three pages for the new sub_category and rebinds this list
            // to move the check mark.
            if (!selectCategory.sub_category.equals(data.sub_category)) {
                selectCategory = data;
                setTitle(data.name);
                takeUpRecycler.refreshPage();
                takeDownRecycler.refreshPage();
                approvingRecycler.refreshPage();
                notifyDataSetChanged();
                TrackerHelper.sendEvent(TrackerConfig.Event44);
            }
        }
    }

    /**
     * Adapter for the listed page. It binds price data and the row actions: open, move up, move
     * down, take down and delete.
     */
    @SuppressWarnings("Duplicates")
    class TakeUpServiceRecyclerAdapter extends AutoRecyclerAdapter<MallServiceModel> {

        TakeUpServiceRecyclerAdapter() {
            super(WeddingHumanServiceActivity.this, takeUpServiceList);
        }

        /**
         * Each of the three adapters reports the service id as the row's item id.
         */
        @Override
        protected long getItemId(MallServiceModel data, int position) {
            return data.id;
        }

        @Override
        public int onCreateViewLayoutID(int viewType) {
            return R.layout.wedding_human_service_take_up_item;
        }

        @Override
        public void onBindView(AutoViewHolder holder, final MallServiceModel data, int position) {
            holder.setNetworkImageView(R.id.iv_cover, data.coverImageUrl);
            holder.setTextView(R.id.tv_name, data.name);
            // %d needs an integral value, so prices are printed as whole numbers after the
            // currency sign.
            holder.setTextView(R.id.tv_price, String.format("￥%d", data.price));
            holder.setTextView(R.id.tv_origin_price, String.format("￥%d", data.originPrice));
            // setFlags replaces the paint's flags, leaving the original price with only
            // strike-through and anti-aliasing.
            holder.getTextView(R.id.tv_origin_price).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            holder.setTextView(R.id.tv_collect_count, String.format("收藏 %d", data.collectionNumber));
            // The first row cannot move up and the last cannot move down. With 4 rows, row 0 has
            // move-up disabled and row 3 has move-down disabled. A single row has both buttons
            // disabled.
            holder.get(R.id.ll_move_up).setEnabled(position != 0);
            holder.get(R.id.tv_move_up).setEnabled(position != 0);
            holder.get(R.id.ll_move_down).setEnabled(position != getItemCount() - 1);
            holder.get(R.id.tv_move_down).setEnabled(position != getItemCount() - 1);
            holder.get(R.id.gl_item).setOnClickListener(v -> {

                // Calls travelToHLM with the service id, and the loading dialog appears on
                // subscribe. If it emits, isGoingHLM lets onResume hide the dialog later; if it
                // fails, the dialog is hidden here and the download prompt is shown.
                DalneLixHelper.travelToHLM(WeddingHumanServiceActivity.this, 2, data.id)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(() -> LoadingDialog.showCommon(WeddingHumanServiceActivity.this, true))
                        .subscribe(intent -> {
                            isGoingHLM = true;
                            TrackerHelper.sendEvent(TrackerConfig.Event47);
                        }, throwable -> {
                            LoadingDialog.hideCommon();
                            showDownloadHLMDialog();
                        });
            });
            holder.get(R.id.ll_move_up).setOnClickListener(v -> {
                TrackerHelper.sendEvent(TrackerConfig.Event49);
                // Swaps this row's service with the one above it on the server through a
                // MallSwapModel of both ids, behind a loading dialog, and then reloads the whole
                // listed page to pick up the new order.
                RetrofitHelper.create(MallServiceApi.class)
                        .swap(new MallSwapModel(data.id, getItemData(position - 1).id))
                        .subscribeOn(Schedulers.newThread())
                        .compose(new LoadingDialog.Transformer<>(WeddingHumanServiceActivity.this))
                        .compose(new ResponseTransformer<>())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aVoid -> takeUpRecycler.refreshPage(), new Action1<Throwable>() {
                            // An empty error handler keeps RxJava from raising
                            // OnErrorNotImplementedException; on failure the list stays as it is.
                            @Override
                            public void call(Throwable throwable) {

                            }
                        });
            });
            holder.get(R.id.ll_move_down).setOnClickListener(v -> {
                TrackerHelper.sendEvent(TrackerConfig.Event49);
                // Mirrors move-up, using the row below.
                RetrofitHelper.create(MallServiceApi.class)
                        .swap(new MallSwapModel(data.id, getItemData(position + 1).id))
                        .subscribeOn(Schedulers.newThread())
                        .compose(new LoadingDialog.Transformer<>(WeddingHumanServiceActivity.this))
                        .compose(new ResponseTransformer<>())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aVoid -> takeUpRecycler.refreshPage(), new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                            }
                        });
            });
            holder.get(R.id.ll_take_down).setOnClickListener(v -> {
                TrackerHelper.sendEvent(TrackerConfig.Event50);
                // After confirmation and a successful take-down, the row is removed locally and
                // the empty view updated. The unlisted page is then reloaded so the service
                // appears there. If the dialog is cancelled the Observable only completes, so this
                // block never runs.
                takeDownOb(data.id)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aVoid -> {
                            takeUpServiceList.remove(data);
                            takeUpRecycler.getAdapter().notifyDataSetChanged();
                            takeUpEmptyView.setVisibility(takeUpServiceList.isEmpty() ? View.VISIBLE : View.GONE);
                            takeDownRecycler.refreshPage();
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                            }
                        });
            });
            holder.get(R.id.ll_delete).setOnClickListener(v -> {
                TrackerHelper.sendEvent(TrackerConfig.Event52);
                // After confirmation, delete removes the row locally only; no other page needs
                // reloading.
                deleteOb(data.id)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aVoid -> {
                            takeUpServiceList.remove(data);
                            takeUpRecycler.getAdapter().notifyDataSetChanged();
                            takeUpEmptyView.setVisibility(takeUpServiceList.isEmpty() ? View.VISIBLE : View.GONE);
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                            }
                        });
            });
        }

    }

    /**
     * Adapter for the unlisted page. It binds the same fields as the listed page but has no
     * reorder buttons, and offers take-up in place of take-down.
     */
    @SuppressWarnings("Duplicates")
    class TakeDownServiceRecyclerAdapter extends AutoRecyclerAdapter<MallServiceModel> {

        TakeDownServiceRecyclerAdapter() {
            super(WeddingHumanServiceActivity.this, takeDownServiceList);
        }

        @Override
        protected long getItemId(MallServiceModel data, int position) {
            return data.id;
        }

        @Override
        public int onCreateViewLayoutID(int viewType) {
            return R.layout.wedding_human_service_take_down_item;
        }

        @Override
        public void onBindView(AutoViewHolder holder, final MallServiceModel data, int position) {
            holder.setNetworkImageView(R.id.iv_cover, data.coverImageUrl);
            holder.setTextView(R.id.tv_name, data.name);
            holder.setTextView(R.id.tv_price, String.format("￥%d", data.price));
            holder.setTextView(R.id.tv_origin_price, String.format("￥%d", data.originPrice));
            holder.getTextView(R.id.tv_origin_price).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            holder.setTextView(R.id.tv_collect_count, String.format("收藏 %d", data.collectionNumber));
            holder.get(R.id.gl_item).setOnClickListener(v -> {
                // Same jump as on the listed page, with a different tracking event.
                DalneLixHelper.travelToHLM(WeddingHumanServiceActivity.this, 2, data.id)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(() -> LoadingDialog.showCommon(WeddingHumanServiceActivity.this, true))
                        .subscribe(intent -> {
                            TrackerHelper.sendEvent(TrackerConfig.Event48);
                            isGoingHLM = true;
                        }, throwable -> {
                            LoadingDialog.hideCommon();
                            showDownloadHLMDialog();
                        });
            });
            holder.get(R.id.ll_take_up).setOnClickListener(v -> {
                TrackerHelper.sendEvent(TrackerConfig.Event51);
                // Mirrors take-down: the row is removed here and the listed page is reloaded so
                // the service shows up there.
                takeUpOb(data.id)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aVoid -> {
                            takeDownServiceList.remove(data);
                            takeDownRecycler.getAdapter().notifyDataSetChanged();
                            takeDownEmptyView.setVisibility(takeDownServiceList.isEmpty() ? View.VISIBLE : View.GONE);
                            takeUpRecycler.refreshPage();
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                            }
                        });
            });
            holder.get(R.id.ll_delete).setOnClickListener(v -> {
                TrackerHelper.sendEvent(TrackerConfig.Event53);
                deleteOb(data.id)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aVoid -> {
                            takeDownServiceList.remove(data);
                            takeDownRecycler.getAdapter().notifyDataSetChanged();
                            takeDownEmptyView.setVisibility(takeDownServiceList.isEmpty() ? View.VISIBLE : View.GONE);
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                            }
                        });
            });
        }

    }

    /**
     * Adapter for the review page. Rows show a status label and, for some statuses, a delete
     * action; there is no open or reorder action.
     */
    @SuppressWarnings("Duplicates")
    class ApprovingServiceRecyclerAdapter extends AutoRecyclerAdapter<MallServiceModel> {

        ApprovingServiceRecyclerAdapter() {
            super(WeddingHumanServiceActivity.this, approvingServiceList);
        }

        @Override
        protected long getItemId(MallServiceModel data, int position) {
            return data.id;
        }

        @Override
        public int onCreateViewLayoutID(int viewType) {
            return R.layout.wedding_human_service_approving_item;
        }

        @Override
        public void onBindView(AutoViewHolder holder, final MallServiceModel data, int position) {
            holder.setNetworkImageView(R.id.iv_cover, data.coverImageUrl);
            holder.setTextView(R.id.tv_name, data.name);
            holder.setTextView(R.id.tv_price, String.format("￥%d", data.price));
            holder.setTextView(R.id.tv_origin_price, String.format("￥%d", data.originPrice));
            holder.getTextView(R.id.tv_origin_price).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            String statusText = "";
            int statusColor = 0;
            // Two statuses are handled. PendingApproval gets a black label and a hidden delete
            // button that keeps its space. Reject gets a red label and a visible delete button.
            // Any other status gets an empty label with color 0.
            switch (data.status) {
                case "PendingApproval":
                    statusText = "审核中";
                    statusColor = getResources().getColor(R.color.text_black);
                    holder.get(R.id.ll_delete).setVisibility(View.INVISIBLE);
                    break;
                case "Reject":
                    statusText = "驳回";
                    statusColor = getResources().getColor(R.color.red);
                    holder.get(R.id.ll_delete).setVisibility(View.VISIBLE);
                    break;
            }
            holder.setTextView(R.id.tv_status, statusText);
            holder.getTextView(R.id.tv_status).setTextColor(statusColor);
            // Rows here get a plain white background and hide the detail arrow and favourite
            // count, and no click listener is set on the row itself.
            holder.get(R.id.gl_item).setBackgroundResource(R.color.white);
            holder.get(R.id.iv_arrow).setVisibility(View.GONE);
            holder.get(R.id.tv_collect_count).setVisibility(View.GONE);
            holder.get(R.id.ll_delete).setOnClickListener(v -> {
                TrackerHelper.sendEvent(TrackerConfig.Event54);
                // Deletion goes through the same confirmation as on the other pages and then drops
                // the row locally.
                deleteOb(data.id)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aVoid -> {
                            approvingServiceList.remove(data);
                            approvingRecycler.getAdapter().notifyDataSetChanged();
                            approvingEmptyView.setVisibility(approvingServiceList.isEmpty() ? View.VISIBLE : View.GONE);
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                            }
                        });
            });
        }

    }

    /**
     * 显示提示下载婚礼猫app对话框
     */
    private void showDownloadHLMDialog() {
        // The positive button hands off to DalneLixHelper.downLoadApp, and the negative button
        // only closes the dialog.
        if (mDownloadAppTipsDialog == null) {
            mDownloadAppTipsDialog = new AlertDialog.Builder(this, R.style.AlertDialog)
                    .setTitle("版本提示").setMessage("请下载最新版本的“婚礼猫”App，查看该套餐的更多详细信息")
                    .setNegativeButton("先不下载", (dialog, which) -> dialog.dismiss())
                    .setPositiveButton("马上下载", ((dialog, which) -> DalneLixHelper.downLoadApp(this)))
                    .create();
        }
        mDownloadAppTipsDialog.show();
    }

    /**
     * Wraps a confirmation dialog and the take-up request in one Observable, and subscribing shows
     * the dialog. Confirming forwards the request's items and errors to the subscriber.
     * Cancelling, back or an outside tap completes it with no item, so callers' onNext runs only
     * after the request emits.
     */
    private Observable<Void> takeUpOb(int serviceId) {
        return Observable.create(subscriber -> {
            // A one-element array lets the lambdas set a flag that tells the dismiss listener
            // whether the positive button was pressed.
            final boolean[] isPositive = new boolean[1];
            new AlertDialog.Builder(this, R.style.AlertDialog).setCancelable(true).setMessage("确定要将这个套餐上架？")
                    .setPositiveButton("上架", (dialog, which) -> {
                        // Set before dismiss, because the dismiss listener also fires for this
                        // dismissal and must not complete the subscriber before the request
                        // answers.
                        isPositive[0] = true;
                        dialog.dismiss();
                        RetrofitHelper.create(MallServiceApi.class).takenUp(serviceId)
                                .subscribeOn(Schedulers.newThread())
                                .compose(new LoadingDialog.Transformer<>(WeddingHumanServiceActivity.this))
                                .compose(new ResponseTransformer<>())
                                .subscribe(subscriber);
                    })
                    .setNegativeButton("取消", null)
                    .setOnDismissListener(dialog -> {
                        // Completing without onNext ends the stream, so the caller's list updates
                        // are skipped.
                        if (!isPositive[0])
                            subscriber.onCompleted();
                    })
                    .show();
        });
    }

    /**
     * Same confirm-then-request pattern as takeUpOb, for taking the service down.
     */
    private Observable<Void> takeDownOb(int serviceId) {
        return Observable.create(subscriber -> {
            final boolean[] isPositive = new boolean[1];
            new AlertDialog.Builder(this, R.style.AlertDialog).setCancelable(true).setMessage("确定要将这个套餐下架？")
                    .setPositiveButton("下架", (dialog, which) -> {
                        isPositive[0] = true;
                        dialog.dismiss();
                        RetrofitHelper.create(MallServiceApi.class).takenDown(serviceId)
                                .subscribeOn(Schedulers.newThread())
                                .compose(new LoadingDialog.Transformer<>(WeddingHumanServiceActivity.this))
                                .compose(new ResponseTransformer<>())
                                .subscribe(subscriber);
                    })
                    .setNegativeButton("取消", null)
                    .setOnDismissListener(dialog -> {
                        if (!isPositive[0])
                            subscriber.onCompleted();
                    })
                    .show();
        });
    }

    /**
     * Same pattern for deletion; the confirmation message warns that deletion cannot be undone.
     */
    private Observable<Void> deleteOb(int serviceId) {
        return Observable.create(subscriber -> {
            final boolean[] isPositive = new boolean[1];
            new AlertDialog.Builder(this, R.style.AlertDialog).setCancelable(true).setMessage("删除后不可恢复，确定要删除这个套餐？")
                    .setPositiveButton("确定", (dialog, which) -> {
                        isPositive[0] = true;
                        dialog.dismiss();
                        RetrofitHelper.create(MallServiceApi.class).delete(serviceId)
                                .subscribeOn(Schedulers.newThread())
                                .compose(new LoadingDialog.Transformer<>(WeddingHumanServiceActivity.this))
                                .compose(new ResponseTransformer<>())
                                .subscribe(subscriber);
                    })
                    .setNegativeButton("取消", null)
                    .setOnDismissListener(dialog -> {
                        if (!isPositive[0])
                            subscriber.onCompleted();
                    })
                    .show();
        });
    }

    /**
     * Overload used with category names. With one category the title is a fixed label; otherwise
     * it is the category name plus the same suffix the drop-down shows.
     */
    private void setTitle(String categoryName) {
        if (categoryList.size() == 1)
            super.setTitle("我的套餐");
        else super.setTitle(categoryName + "套餐");
    }

    /**
     * Serves the three prebuilt page views. Positions 0, 1 and 2 are the listed, unlisted and
     * review pages, and the titles follow the same order.
     */
    private class ServicePagerAdapter extends BasePagerAdapter {

        @Override
        public int getCount() {
            // Must match the number of prebuilt views, because init also uses this count as the
            // offscreen page limit.
            return 3;
        }

        @Override
        public View getView(ViewGroup container, int position) {
            // Hands back the views inflated in init instead of inflating new ones.
            View view = null;
            switch (position) {
                case 0:
                    view = takeUpView;
                    break;
                case 1:
                    view = takeDownView;
                    break;
                case 2:
                    view = approvingView;
                    break;
            }
            return view;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            CharSequence result = null;
            switch (position) {
                case 0:
                    result = "上架";
                    break;
                case 1:
                    result = "下架";
                    break;
                case 2:
                    result = "未通过";
                    break;
                default:
                    // Positions outside 0 to 2 fall back to the base adapter's title.
                    result = super.getPageTitle(position);

            }
            return result;
        }
    }

}
