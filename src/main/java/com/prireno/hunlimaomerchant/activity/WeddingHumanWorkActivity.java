/*
 * Shows the signed-in merchant's works in two pager tabs, one for works currently put up and one
 * for works taken down, filtered by a category chosen from the user's category list. Each tab is a
 * RefreshRecyclerView whose refresh handler calls getTakeUpData or getTakeDownData. Those methods
 * fill takeUpWorkList and takeDownWorkList in place, and the adapters hold these lists by
 * reference. Row actions (reorder, take down, put up, delete) run through confirmation Observables
 * and then trim a list or reload a tab. Changing the category in the title popup reloads both
 * tabs, and tapping a row tries to open the work through DalneLixHelper.travelToHLM, with a
 * download prompt if that fails.
 */
package com.prireno.hunlimaomerchant.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.prireno.hunlimaomerchant.api.MallWorkApi;
import com.prireno.hunlimaomerchant.component.ResponseTransformer;
import com.prireno.hunlimaomerchant.config.TrackerConfig;
import com.prireno.hunlimaomerchant.dialog.LoadingDialog;
import com.prireno.hunlimaomerchant.helper.DalneLixHelper;
import com.prireno.hunlimaomerchant.helper.RetrofitHelper;
import com.prireno.hunlimaomerchant.helper.TrackerHelper;
import com.prireno.hunlimaomerchant.manager.AccountManager;
import com.prireno.hunlimaomerchant.model.MallSwapModel;
import com.prireno.hunlimaomerchant.model.MallWorkModel;
import com.prireno.hunlimaomerchant.model.UserCategoryModel;
import com.prireno.hunlimaomerchant.widget.RefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Needs a user with at least one category; without one, onCreate finishes before any view is set
 * up.
 */
public class WeddingHumanWorkActivity extends ToolbarBaseActivity {

    /**
     * Linked to the pager at the end of init, after the pager adapter is set, so it can read both
     * page titles.
     */
    @Bind(R.id.tab)
    PagerTabView tabView;

    @Bind(R.id.pager)
    ViewPager pager;

    @Bind(R.id.view_shadow)
    View shadow;

    /**
     * Set when a row tap has opened the work elsewhere; onResume reads it once to close the
     * loading dialog left open by that tap.
     */
    private boolean isGoingHLM;

    /**
     * Read from AccountManager's user in onCreate and non-empty whenever init runs; element 0 is
     * the initial selection and the list also backs CategoryAdapter.
     */
    private List<UserCategoryModel> categoryList;
    /**
     * Its sub_category is the filter for both list requests; CategoryAdapter compares it by
     * reference to place the check mark.
     */
    private UserCategoryModel selectCategory;
    /**
     * Created on the first open and reused for later opens.
     */
    private PopupWindow categoryWindow;

    private View takeUpView;
    private RefreshRecyclerView takeUpRecycler;
    private View takeUpEmptyView;
    /**
     * Shared by reference with TakeUpWorkRecyclerAdapter, so it is only mutated in place and never
     * reassigned after init.
     */
    private List<MallWorkModel> takeUpWorkList;

    private View takeDownView;
    private RefreshRecyclerView takeDownRecycler;
    private View takeDownEmptyView;
    /**
     * Shared by reference with TakeDownWorkRecyclerAdapter in the same way as takeUpWorkList.
     */
    private List<MallWorkModel> takeDownWorkList;
    /**
     * Built on first use and shown again on later failures.
     */
    private AlertDialog mDownloadAppTipsDialog;

    /**
     * Needs no extras, because the activity reads everything it needs from AccountManager.
     */
    public static void start(Context from) {
        Intent intent = new Intent(from, WeddingHumanWorkActivity.class);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wedding_human_work);
        categoryList = AccountManager.getUser().categoryList;
        if (categoryList != null && !categoryList.isEmpty()) {
            // A String argument resolves to the private setTitle overload below. This first call
            // is overwritten when init sets the title from the selected category.
            setTitle("");
            init();
            // Loads page 1 of each tab through the refresh handlers installed in init, so init has
            // to run first.
            takeUpRecycler.refreshPage();
            takeDownRecycler.refreshPage();
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        // The flag is cleared, so a later resume without a fresh row tap leaves the loading dialog
        // alone.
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

    /**
     * Built on the first help tap and reused afterwards.
     */
    private Dialog helpDialog;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_help:
                if (helpDialog == null) {
                    helpDialog = new Dialog(this, R.style.CustomDialog_HelpDialog);
                    helpDialog.setContentView(R.layout.wedding_human_work_help);
                    helpDialog.findViewById(R.id.btn_ok).setOnClickListener(v -> {
                        helpDialog.dismiss();
                    });
                    // getWindow can return null, so the full-screen layout is only applied when a
                    // window exists.
                    Window window = helpDialog.getWindow();
                    if (window != null) {
                        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    }
                }
                helpDialog.show();
                // Logged on every help tap, not only the first.
                TrackerHelper.sendEvent(TrackerConfig.Event57);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open category popup first; a second back then leaves the screen.
        if (categoryWindow != null && categoryWindow.isShowing()) {
            hideCategoryWindow();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Wires the pages, title, both recyclers and the pager. The work lists are created before the
     * adapters capture them, and the refresh handlers are installed before onCreate calls
     * refreshPage.
     */
    private void init() {
        takeUpWorkList = new ArrayList<>();
        takeDownWorkList = new ArrayList<>();
        // init category
        selectCategory = categoryList.get(0);
        // init pager
        takeUpView = getLayoutInflater().inflate(R.layout.activity_wedding_human_work_take_up, pager, false);
        // Each page is inflated once, using pager for layout params but not attached to it;
        // WorkPagerAdapter hands back these same views.
        takeUpRecycler = (RefreshRecyclerView) takeUpView.findViewById(R.id.recycler);
        takeUpEmptyView = takeUpView.findViewById(R.id.ll_empty);
        takeDownView = getLayoutInflater().inflate(R.layout.activity_wedding_human_work_take_down, pager, false);
        takeDownRecycler = (RefreshRecyclerView) takeDownView.findViewById(R.id.recycler);
        takeDownEmptyView = takeDownView.findViewById(R.id.ll_empty);
        // init toolbar
        setTitle(selectCategory.name);
        // The title works as a dropdown toggle only when there is more than one category, with a
        // white-tinted arrow set 8dp from the text. With a single category the title stays fixed
        // and ignores taps.
        if (categoryList.size() > 1) {
            getTitleTV().setClickable(true);
            TintDrawable arrowDrawable = new TintDrawable(getResources().getDrawable(R.drawable.arrow_down_black), Color.WHITE);
            getTitleTV().setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
            getTitleTV().setCompoundDrawablePadding(DensityUtil.dip2px(this, 8));
            getTitleTV().setOnClickListener(v -> triggerCategoryWindow());
        } else {
            getTitleTV().setClickable(false);
        }
        // init shadow
        shadow.setClickable(false);
        // init take up recycler
        takeUpRecycler.setLayoutManager(new LinearLayoutManager(this));
        takeUpRecycler.setAdapter(new TakeUpWorkRecyclerAdapter());
        takeUpRecycler.setItemAnimator(new DefaultItemAnimator());
        takeUpRecycler.addItemDecoration(new MarginItemDecoration(this).size(10).topSize(0).bottomSize(0));
        takeUpRecycler.setVerticalScrollBarEnabled(true);
        // A refresh requests page 1 every time. onNext passes on the page number chosen by
        // RefreshRecyclerView, and getTakeUpData uses it to decide between replacing and
        // appending.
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
        // init take down recycler
        takeDownRecycler.setLayoutManager(new LinearLayoutManager(this));
        takeDownRecycler.setAdapter(new TakeDownWorkRecyclerAdapter());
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
        // init work pager
        pager.setAdapter(new WorkPagerAdapter());
        // The limit equals the page count of 2, so neither page is torn down while swiping between
        // tabs.
        pager.setOffscreenPageLimit(pager.getAdapter().getCount());
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Logged on every page change, whichever tab is selected.
                TrackerHelper.sendEvent(TrackerConfig.Event56);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // init tab
        tabView.setupWithViewPager(pager);
    }

    /**
     * Loads one page of listed works. Page 1 is a refresh and replaces the list; later pages
     * append to it. The list is changed in doOnNext, after observeOn, so it is updated on the
     * main thread, ahead of the recycler callbacks.
     */
    private void getTakeUpData(int page) {
        // Requests one page of works in the selected category's sub_category with the status
        // filter "TakenUp".
        RetrofitHelper.create(MallWorkApi.class)
                .list(selectCategory.sub_category, "TakenUp", page)
                .subscribeOn(Schedulers.newThread())
                .compose(new ResponseTransformer<>())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(workList -> {
                    if (page == 1) {
                        takeUpWorkList.clear();
                    }
                })
                .doOnNext(workList -> {
                    takeUpWorkList.addAll(workList);
                })
                .subscribe(workList -> {
                    if (page == 1) {
                        takeUpRecycler.refreshFinish(true);
                        // The empty view follows only the page-1 result. For example, a refresh
                        // returning an empty list shows it, while an empty later page only ends
                        // paging.
                        takeUpEmptyView.setVisibility((workList == null || workList.isEmpty()) ?
                                View.VISIBLE : View.GONE);
                    } else {
                        // An empty later page tells the recycler there is nothing more to load; a
                        // non-empty one just ends the loading state.
                        if (workList == null || workList.isEmpty()) {
                            takeUpRecycler.nextEnd();
                        } else {
                            takeUpRecycler.nextFinish(true);
                        }
                    }
                }, throwable -> {
                    // On failure the list keeps its old contents; the recycler is told which kind
                    // of load, refresh or next page, failed.
                    if (page == 1) {
                        takeUpRecycler.refreshFinish(false);
                    } else {
                        takeUpRecycler.nextFinish(false);
                    }
                });
    }

    /**
     * Same pipeline as getTakeUpData with the status filter "TakenDown", filling takeDownWorkList
     * and driving the take-down recycler and empty view.
     */
    private void getTakeDownData(int page) {
        RetrofitHelper.create(MallWorkApi.class)
                .list(selectCategory.sub_category, "TakenDown", page)
                .subscribeOn(Schedulers.newThread())
                .compose(new ResponseTransformer<>())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(workList -> {
                    if (page == 1) {
                        takeDownWorkList.clear();
                    }
                })
                .doOnNext(workList -> {
                    takeDownWorkList.addAll(workList);
                })
                .subscribe(workList -> {
                    if (page == 1) {
                        takeDownRecycler.refreshFinish(true);
                        takeDownEmptyView.setVisibility((workList == null || workList.isEmpty()) ?
                                View.VISIBLE : View.GONE);
                    } else {
                        if (workList == null || workList.isEmpty()) {
                            takeDownRecycler.nextEnd();
                        } else {
                            takeDownRecycler.nextFinish(true);
                        }
                    }
                }, throwable -> {
                    if (page == 1) {
                        takeDownRecycler.refreshFinish(false);
                    } else {
                        takeDownRecycler.nextFinish(false);
                    }
                });
    }

    /**
     * Bound to the title tap: closes the popup if it is showing, otherwise opens it.
     */
    private void triggerCategoryWindow() {
        if (categoryWindow != null && categoryWindow.isShowing()) {
            hideCategoryWindow();
        } else {
            showCategoryWindow();
        }
    }

    private void showCategoryWindow() {
        // The popup is a code-built RecyclerView of categories, full width and wrapping its
        // content height.
        if (categoryWindow == null) {
            RecyclerView categoryRecycler = new RecyclerView(this);
            categoryRecycler.setLayoutManager(new LinearLayoutManager(this));
            categoryRecycler.setAdapter(new CategoryAdapter());
            categoryRecycler.addItemDecoration(new DividerItemDecoration(this));
            categoryWindow = new PopupWindow(categoryRecycler, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Any kind of dismissal resets the arrow and shadow. Calling hideCategoryWindow from
            // here does not dismiss twice, because it only dismisses while isShowing is true.
            categoryWindow.setOnDismissListener(() -> hideCategoryWindow());
        }
        // Dropped below the toolbar. The arrow then points up and the shadow is raised and made
        // clickable until hideCategoryWindow undoes both.
        categoryWindow.showAsDropDown(getToolbar());
        TintDrawable arrowDrawable = new TintDrawable(getResources().getDrawable(R.drawable.arrow_up_black), Color.WHITE);
        getTitleTV().setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
        shadow.animate().alpha(1).start();
        shadow.setClickable(true);
    }

    /**
     * Public so ButterKnife can bind it to the shadow click. It is also reached from back, the
     * title toggle, the dismiss listener and a category pick, and on an already closed popup it
     * only resets the arrow and shadow.
     */
    @OnClick(R.id.view_shadow)
    public void hideCategoryWindow() {
        if (categoryWindow != null && categoryWindow.isShowing()) {
            categoryWindow.dismiss();
        }
        TintDrawable arrowDrawable = new TintDrawable(getResources().getDrawable(R.drawable.arrow_down_black), Color.WHITE);
        getTitleTV().setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
        shadow.animate().alpha(0).start();
        shadow.setClickable(false);
    }

    private void showDownloadHLMDialog() {
        if (mDownloadAppTipsDialog == null) {
            // The positive button hands off to DalneLixHelper.downLoadApp and the negative one
            // just closes the dialog.
            mDownloadAppTipsDialog = new AlertDialog.Builder(this, R.style.AlertDialog)
                    .setTitle("下载提示")
                    .setMessage("请下载最新版本的“婚礼猫”App，查看该作品的更多详细信息")
                    .setNegativeButton("先不下载", (dialog, which) -> dialog.dismiss())
                    .setPositiveButton("马上下载", (dialog, which) -> DalneLixHelper.downLoadApp(this))
                    .create();
        }
        mDownloadAppTipsDialog.show();
    }

    /**
     * Nothing happens until subscription, which shows a confirmation dialog. Confirming sends
     * takenUp with a loading dialog and forwards that request's events to the subscriber. Any
     * other dismissal (cancel, back, outside touch) completes without emitting, so onNext runs
     * only after the request succeeds.
     */
    private Observable<Void> takeUpOb(int workId) {
        return Observable.create(subscriber -> {
            // A one-element array serves as a mutable flag the lambdas can set. It is set before
            // dismiss() because the dismiss listener fires after a confirming click too, and must
            // not complete the subscriber early.
            final boolean[] isPositive = new boolean[1];
            new AlertDialog.Builder(this, R.style.AlertDialog)
                    .setCancelable(true)
                    .setMessage("确定要将这个作品上架？")
                    .setPositiveButton("上架", (dialog, which) -> {
                        isPositive[0] = true;
                        dialog.dismiss();
                        RetrofitHelper.create(MallWorkApi.class)
                                .takenUp(workId)
                                .subscribeOn(Schedulers.newThread())
                                .compose(new LoadingDialog.Transformer<>(this))
                                .compose(new ResponseTransformer<>())
                                .subscribe(subscriber);
                    })
                    .setNegativeButton("取消", null)
                    .setOnDismissListener(dialog -> {
                        if (!isPositive[0]) {
                            subscriber.onCompleted();
                        }
                    })
                    .show();
        });
    }

    /**
     * Same confirm-then-request pattern as takeUpOb, sending takenDown for the work id.
     */
    private Observable<Void> takeDownOb(int workId) {
        return Observable.create(subscriber -> {
            final boolean[] isPositive = new boolean[1];
            new AlertDialog.Builder(this, R.style.AlertDialog)
                    .setCancelable(true)
                    .setMessage("确定要将这个作品下架？")
                    .setPositiveButton("下架", (dialog, which) -> {
                        isPositive[0] = true;
                        dialog.dismiss();
                        RetrofitHelper.create(MallWorkApi.class)
                                .takenDown(workId)
                                .subscribeOn(Schedulers.newThread())
                                .compose(new LoadingDialog.Transformer<>(this))
                                .compose(new ResponseTransformer<>())
                                .subscribe(subscriber);
                    })
                    .setNegativeButton("取消", null)
                    .setOnDismissListener(dialog -> {
                        if (!isPositive[0]) {
                            subscriber.onCompleted();
                        }
                    })
                    .show();
        });
    }

    /**
     * Same confirm-then-request pattern as takeUpOb, sending delete for the work id.
     */
    private Observable<Void> deleteOb(int workId) {
        return Observable.create(subscriber -> {
            final boolean[] isPositive = new boolean[1];
            new AlertDialog.Builder(this, R.style.AlertDialog)
                    .setCancelable(true)
                    .setMessage("删除后不可恢复，确定要删除这个作品？")
                    .setPositiveButton("确定", (dialog, which) -> {
                        isPositive[0] = true;
                        dialog.dismiss();
                        RetrofitHelper.create(MallWorkApi.class)
                                .delete(workId)
                                .subscribeOn(Schedulers.newThread())
                                .compose(new LoadingDialog.Transformer<>(this))
                                .compose(new ResponseTransformer<>())
                                .subscribe(subscriber);
                    })
                    .setNegativeButton("取消", null)
                    .setOnDismissListener(dialog -> {
                        if (!isPositive[0]) {
                            subscriber.onCompleted();
                        }
                    })
                    .show();
        });
    }

    /**
     * With one category the title is fixed text. Otherwise the category name gets a suffix, so a
     * category named "X" gives "X作品".
     */
    private void setTitle(String categoryName) {
        if (categoryList.size() == 1) {
            super.setTitle("我的作品");
        } else {
            super.setTitle(categoryName + "作品");
        }
    }

    /**
     * Works directly on categoryList, so its rows match the user's categories in their stored
     * order.
     */
    private class CategoryAdapter extends AutoRecyclerAdapter<UserCategoryModel> {

        CategoryAdapter() {
            super(WeddingHumanWorkActivity.this, WeddingHumanWorkActivity.this.categoryList);
        }

        @Override
        public int onCreateViewLayoutID(int viewType) {
            return R.layout.wedding_human_category_item;
        }

        @Override
        public void onBindView(AutoViewHolder holder, UserCategoryModel data, int position) {
            holder.setTextView(R.id.tv_name, data.name + "作品");
            // Reference comparison works here because selectCategory is always taken from this
            // same list.
            holder.get(R.id.iv_selected).setVisibility(selectCategory == data ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        protected void onItemClick(AutoViewHolder holder, UserCategoryModel data, int position) {
            // The popup closes on every pick, including a pick of the category already selected.
            hideCategoryWindow();
            // Matching on sub_category makes a re-pick of the current category a no-op. A new pick
            // updates the title, reloads page 1 of both tabs with the new filter, and rebinds the
            // rows so the check mark moves.
            if (!data.sub_category.equals(selectCategory.sub_category)) {
                selectCategory = data;
                WeddingHumanWorkActivity.this.setTitle(data.name);
                takeUpRecycler.refreshPage();
                takeDownRecycler.refreshPage();
                notifyDataSetChanged();
                TrackerHelper.sendEvent(TrackerConfig.Event55);
            }
        }
    }

    /**
     * Rows for put-up works, with reorder, take-down and delete controls, over takeUpWorkList.
     */
    class TakeUpWorkRecyclerAdapter extends AutoRecyclerAdapter<MallWorkModel> {

        TakeUpWorkRecyclerAdapter() {
            super(WeddingHumanWorkActivity.this, WeddingHumanWorkActivity.this.takeUpWorkList);
        }

        @Override
        protected long getItemId(MallWorkModel data, int position) {
            // The item id is the work id rather than the row position.
            return data.id;
        }

        @Override
        public int onCreateViewLayoutID(int viewType) {
            return R.layout.wedding_human_work_take_up_item;
        }

        @Override
        public void onBindView(AutoViewHolder holder, MallWorkModel data, int position) {
            holder.setNetworkImageView(R.id.iv_cover, data.coverFileUrl);
            holder.setTextView(R.id.tv_name, data.name);
            // %tF renders takeUpTime as year-month-day.
            holder.setTextView(R.id.tv_date, String.format("上架时间：%tF", data.takeUpTime));
            holder.setTextView(R.id.tv_collect_count, String.format("收藏 %d", data.collectionNumber));
            // Move up is disabled on the first row and move down on the last, so position - 1 and
            // position + 1 below stay inside the list. For example, with 3 rows, row 0 can only
            // move down and row 2 only up.
            holder.get(R.id.ll_move_up).setEnabled(position != 0);
            holder.get(R.id.tv_move_up).setEnabled(position != 0);
            holder.get(R.id.ll_move_down).setEnabled(position != getItemCount() - 1);
            holder.get(R.id.tv_move_down).setEnabled(position != getItemCount() - 1);
            // A tap shows the loading dialog on subscribe and asks travelToHLM to open the work by
            // id. On success the flag lets onResume close the dialog on return; on failure the
            // dialog closes here and the download prompt appears.
            holder.get(R.id.gl_item).setOnClickListener(v -> {
                DalneLixHelper.travelToHLM(WeddingHumanWorkActivity.this, 1, data.id)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(() -> {
                            LoadingDialog.showCommon(WeddingHumanWorkActivity.this, true);
                        }).subscribe(intent -> {
                    TrackerHelper.sendEvent(TrackerConfig.Event58);
                    isGoingHLM = true;
                }, throwable -> {
                    LoadingDialog.hideCommon();
                    showDownloadHLMDialog();
                });
            });
            holder.get(R.id.ll_move_up).setOnClickListener(v -> {
                TrackerHelper.sendEvent(TrackerConfig.Event60);
                // Sends this work's id with its upper neighbour's id, then reloads from page 1 to
                // pick up the server's new order; errors get no handling beyond the loading
                // transformer.
                RetrofitHelper.create(MallWorkApi.class)
                        .swap(new MallSwapModel(data.id, getItemData(position - 1).id))
                        .subscribeOn(Schedulers.newThread())
                        .compose(new LoadingDialog.Transformer<>(WeddingHumanWorkActivity.this))
                        .compose(new ResponseTransformer<>())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aVoid -> {
                            takeUpRecycler.refreshPage();
                        }, throwable -> {});
            });
            holder.get(R.id.ll_move_down).setOnClickListener(v -> {
                TrackerHelper.sendEvent(TrackerConfig.Event60);
                // Mirror of move up, using the lower neighbour's id.
                RetrofitHelper.create(MallWorkApi.class)
                        .swap(new MallSwapModel(data.id, getItemData(position + 1).id))
                        .subscribeOn(Schedulers.newThread())
                        .compose(new LoadingDialog.Transformer<>(WeddingHumanWorkActivity.this))
                        .compose(new ResponseTransformer<>())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aVoid -> {
                            takeUpRecycler.refreshPage();
                        }, throwable -> {});
            });
            // After a confirmed take-down the row leaves this tab, and the take-down tab reloads
            // so the work shows up there.
            holder.get(R.id.ll_take_down).setOnClickListener(v -> {
                TrackerHelper.sendEvent(TrackerConfig.Event61);
                takeDownOb(data.id)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(data1 -> {
                            // Removed by object, and the whole adapter is notified because the
                            // positions after it shift.
                            takeUpWorkList.remove(data);
                            takeUpRecycler.getAdapter().notifyDataSetChanged();
                            takeUpEmptyView.setVisibility(takeUpWorkList.isEmpty() ? View.VISIBLE : View.GONE);
                            takeDownRecycler.refreshPage();
                        }, throwable -> {});
            });
            // A confirmed delete only updates this tab, since the work leaves both states.
            holder.get(R.id.ll_delete).setOnClickListener(v -> {
                TrackerHelper.sendEvent(TrackerConfig.Event63);
                deleteOb(data.id)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(data1 -> {
                            takeUpWorkList.remove(data);
                            takeUpRecycler.getAdapter().notifyDataSetChanged();
                            takeUpEmptyView.setVisibility(takeUpWorkList.isEmpty() ? View.VISIBLE : View.GONE);
                        }, throwable -> {});
            });
        }
    }

    /**
     * Rows for taken-down works; these have no reorder controls, only put-up and delete.
     */
    class TakeDownWorkRecyclerAdapter extends AutoRecyclerAdapter<MallWorkModel> {

        TakeDownWorkRecyclerAdapter() {
            super(WeddingHumanWorkActivity.this, WeddingHumanWorkActivity.this.takeDownWorkList);
        }

        @Override
        protected long getItemId(MallWorkModel data, int position) {
            return data.id;
        }

        @Override
        public int onCreateViewLayoutID(int viewType) {
            return R.layout.wedding_human_work_take_down_item;
        }

        @Override
        public void onBindView(AutoViewHolder holder, MallWorkModel data, int position) {
            holder.setNetworkImageView(R.id.iv_cover, data.coverFileUrl);
            holder.setTextView(R.id.tv_name, data.name);
            // %tF renders takeDownTime as year-month-day.
            holder.setTextView(R.id.tv_date, String.format("下架时间：%tF", data.takeDownTime));
            holder.setTextView(R.id.tv_collect_count, String.format("收藏 %d", data.collectionNumber));
            // Opens the work the same way as the put-up row, differing only in the tracked event.
            holder.get(R.id.gl_item).setOnClickListener(v -> {
                DalneLixHelper.travelToHLM(WeddingHumanWorkActivity.this, 1, data.id)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(() -> {
                            LoadingDialog.showCommon(WeddingHumanWorkActivity.this, true);
                        }).subscribe(intent -> {
                    TrackerHelper.sendEvent(TrackerConfig.Event59);
                    isGoingHLM = true;
                }, throwable -> {
                    LoadingDialog.hideCommon();
                    showDownloadHLMDialog();
                });
            });
            // After a confirmed put-up the row leaves this tab and the put-up tab reloads so the
            // work appears there.
            holder.get(R.id.ll_take_up).setOnClickListener(v -> {
                TrackerHelper.sendEvent(TrackerConfig.Event62);
                takeUpOb(data.id)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(data1 -> {
                            takeDownWorkList.remove(data);
                            takeDownRecycler.getAdapter().notifyDataSetChanged();
                            takeDownEmptyView.setVisibility(takeDownWorkList.isEmpty() ? View.VISIBLE : View.GONE);
                            takeUpRecycler.refreshPage();
                        }, throwable -> {});
            });
            // A confirmed delete removes the row from this tab only.
            holder.get(R.id.ll_delete).setOnClickListener(v -> {
                TrackerHelper.sendEvent(TrackerConfig.Event64);
                deleteOb(data.id)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(data1 -> {
                            takeDownWorkList.remove(data);
                            takeDownRecycler.getAdapter().notifyDataSetChanged();
                            takeDownEmptyView.setVisibility(takeDownWorkList.isEmpty() ? View.VISIBLE : View.GONE);
                        }, throwable -> {});
            });
        }
    }

    /**
     * Two fixed pages backed by the views inflated in init: position 0 for put-up works and
     * position 1 for taken-down works.
     */
    private class WorkPagerAdapter extends BasePagerAdapter {

        @Override
        public int getCount() {
            // This count also sets the pager's offscreen page limit in init.
            return 2;
        }

        @Override
        public View getView(ViewGroup container, int position) {
            View view;
            switch (position) {
                case 0:
                    view = takeUpView;
                    break;
                case 1:
                    view = takeDownView;
                    break;
                default:
                    view = null;
                    break;
            }
            return view;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            CharSequence title;
            switch (position) {
                case 0:
                    title = "上架";
                    break;
                case 1:
                    title = "下架";
                    break;
                default:
                    // Positions outside the two pages fall back to the base adapter's title.
                    title = super.getPageTitle(position);
                    break;
            }
            return title;
        }
    }
}
