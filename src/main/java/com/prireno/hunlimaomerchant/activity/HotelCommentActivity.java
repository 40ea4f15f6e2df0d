/*
 * Shows one hotel's comments in a refreshable list whose first row is a header of overall scores.
 * A refresh clears the fold states, then requests the hotel summary for the header and page 1 of
 * comments; later pages are appended through onNext. Both requests run on a new thread and deliver
 * on the main thread, where they change mComments and the header views that the adapter reads. The
 * first successful page 1 shows a one-time unread banner when the launch count is positive and
 * stores the newest comment's time; after that, finish reports RESULT_OK. Comment text longer than
 * five lines folds, and each adapter position's fold state is kept in mCommentStatusList.
 */
package com.prireno.hunlimaomerchant.activity;

import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Bind;

import com.dalnelix.lib.component.AutoViewHolder;
import com.dalnelix.lib.util.DensityUtil;
import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.api.HotelApi;
import com.prireno.hunlimaomerchant.component.ResponseTransformer;
import com.prireno.hunlimaomerchant.helper.PreferenceHelper;
import com.prireno.hunlimaomerchant.helper.RetrofitHelper;
import com.prireno.hunlimaomerchant.model.HotelComment;
import com.prireno.hunlimaomerchant.model.HotelInfoModel;
import com.prireno.hunlimaomerchant.widget.NetworkImageView;
import com.prireno.hunlimaomerchant.widget.RefreshRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HotelCommentActivity extends ToolbarBaseActivity {
    /**
     * Preference key under which the createTime of the first comment on page 1 is stored through a
     * date adapter.
     */
    public static final String KEY_LAST_FETCH_HOTEL_TIME = "last_fetch_hotel_time";
    /**
     * Images per table row, and also the threshold: more images than this use the TableLayout,
     * otherwise the fixed three-slot LinearLayout.
     */
    private final int COMMENT_IMAGES_COLUMN_COUNT = 3;
    /**
     * Top of the score scale, used to turn a grade into a progress percentage.
     */
    private final int MAX_COMMENT_SCORE = 5;

    @Bind(R.id.tv_new_comment_tips)
    TextView mTvNewCommentTips;

    @Bind(R.id.rrv_comment_list)
    RefreshRecyclerView mRrvCommentList;

    /**
     * Inflated once in initView and returned for every head-type holder; the header fields below
     * are all looked up inside it.
     */
    View mHeadView;
    TextView mTvCommentCount;
    LinearLayout mLlHeader;
    TextView mTvCommentScore;
    TextView mTvScoreText;
    LinearLayout mLlScoreDetail;
    TextView mTvEnvironmentScore;
    TextView mTvFoodScore;
    TextView mTvServiceScore;
    ProgressBar mPbEnvironmentScore;
    ProgressBar mPbFoodScore;
    ProgressBar mPbServiceScore;

    private HotelInfoModel mHotel;
    private int mHotelId;

    /**
     * Read from the launching intent; only a positive value makes page 1 show the banner.
     */
    private int mUnreadCount;
    private List<HotelComment> mComments;
    /**
     * Maps an adapter position to one of the STATE_ constants; a position with no entry reads as
     * STATE_UNKNOW, so its text is measured again on the next bind.
     */
    private SparseArray<Integer> mCommentStatusList;

    /**
     * 是否已展示过未读点评提示
     */
    private boolean readNewest;

    /**
     * The caller receives RESULT_OK for requestCode only if the unread banner was shown before the
     * screen closed.
     */
    public static void startForResult(Activity context, int unreadCommentCount, int hotelId, int requestCode) {
        Intent intent = new Intent(context, HotelCommentActivity.class);
        intent.putExtra("unreadCount", unreadCommentCount);
        intent.putExtra("hotelId", hotelId);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hotel_comment);

        // init must run before initView, because the refresh handler and the adapter set up there
        // use mHotelId, mComments and mCommentStatusList.
        init();
        initView();
    }

    private void init() {
        mComments = new ArrayList<>();
        mCommentStatusList = new SparseArray<>();

        // A missing extra defaults to 0, which means no banner is shown.
        mUnreadCount = getIntent().getIntExtra("unreadCount", 0);
        mHotelId = getIntent().getIntExtra("hotelId", 0);
    }

    private void initView() {
        // The list is passed only for layout params and attachToRoot is false; the adapter later
        // places the view as row 0.
        mHeadView = getLayoutInflater().inflate(R.layout.headview_hotel_comment_list, mRrvCommentList, false);
        mLlScoreDetail = ((LinearLayout) mHeadView.findViewById(R.id.ll_score_detail));

        // 设置评分View显示隐藏的动画
        final LayoutTransition transition = new LayoutTransition();
        // Only appearing children are animated, with a 500 ms fade from alpha 0 to 1 that starts
        // at once; the disappearing animators are null, so a child set to GONE vanishes without a
        // transition.
        transition.setDuration(LayoutTransition.APPEARING, 500);
        transition.setStartDelay(LayoutTransition.APPEARING, 0);
        transition.setAnimator(LayoutTransition.APPEARING, ObjectAnimator.ofFloat(null, "alpha", 0, 1));
        transition.setAnimator(LayoutTransition.DISAPPEARING, null);
        transition.setAnimator(LayoutTransition.CHANGE_DISAPPEARING, null);

        // The transition is set on the parent of mLlScoreDetail, since a LayoutTransition animates
        // the children of the container that owns it.
        mLlHeader = (LinearLayout) mLlScoreDetail.getParent();
        mLlHeader.setLayoutTransition(transition);

        mTvCommentCount = ((TextView) mHeadView.findViewById(R.id.tv_comment_count));
        mTvCommentScore = ((TextView) mHeadView.findViewById(R.id.tv_score));
        mTvScoreText = ((TextView) mHeadView.findViewById(R.id.tv_score_text));
        mTvEnvironmentScore = ((TextView) mHeadView.findViewById(R.id.tv_hotel_environment));
        mTvFoodScore = ((TextView) mHeadView.findViewById(R.id.tv_hotel_food));
        mTvServiceScore = ((TextView) mHeadView.findViewById(R.id.tv_service_score));
        mPbEnvironmentScore = ((ProgressBar) mHeadView.findViewById(R.id.pb_environment_score));
        mPbFoodScore = ((ProgressBar) mHeadView.findViewById(R.id.pb_food_score));
        mPbServiceScore = ((ProgressBar) mHeadView.findViewById(R.id.pb_service_score));

        // 设置列表数据
        mRrvCommentList.setRefreshHandler(new RefreshRecyclerView.RefreshHandler() {
            @Override
            public void onRefresh() {
                // Fold states are keyed by position, so they are dropped before page 1 is reloaded
                // with comments that may sit at different positions.
                mCommentStatusList.clear();
                // The header and first-page requests run in parallel, and their callbacks may
                // arrive in either order.
                getCommentOverview();
                getCommentList(1);
            }

            @Override
            public void onNext(int page) {
                getCommentList(page);
            }
        });

        // 设置列表适配器
        mRrvCommentList.setAdapter(new CommentListAdapter());
        // 刷新列表
        mRrvCommentList.refreshPage();
    }

    /**
     * 获取点评列表
     *
     * @param page 页码
     */
    private void getCommentList(final int page) {
        // The request runs on a new thread, and its result is observed on the main thread, where
        // mComments and the list views are changed.
        RetrofitHelper.create(HotelApi.class)
                .getHotelComments(mHotelId, page)
                .subscribeOn(Schedulers.newThread())
                .compose(new ResponseTransformer<List<HotelComment>>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(comments -> {
                    // Page 1 replaces the list instead of appending to it.
                    if (page == 1) {
                        mComments.clear();

                        // readNewest limits the banner to once per activity, even across later
                        // pull-to-refreshes.
                        if (!readNewest && mUnreadCount > 0) {
                            showUnreadTips();
                            readNewest = true;
                        }
                    }
                    mComments.addAll(comments);

                    if (page == 1) {
                        // 记录最后获取点评的时间
                        if (!comments.isEmpty()) {
                            // Stores the createTime of the first comment on page 1; an empty page
                            // leaves the previously stored time unchanged.
                            PreferenceHelper
                                    .getRxSharedPreferences(PreferenceHelper.Preferences.Sundry)
                                    .getObject(KEY_LAST_FETCH_HOTEL_TIME, new PreferenceHelper.DateAdapter())
                                    .set(comments.get(0).createTime);
                        }
                        mRrvCommentList.refreshFinish(true);
                    } else {
                        // An empty later page tells the list that there is no more data; a
                        // non-empty one lets paging continue.
                        if (comments.isEmpty()) {
                            mRrvCommentList.nextEnd();
                        } else {
                            mRrvCommentList.nextFinish(true);
                        }
                    }
                }, e -> {
                    e.printStackTrace();
                    // A failure ends the refresh or the next-page load as unsuccessful, using the
                    // same page split as the success path.
                    if (page == 1) {
                        mRrvCommentList.refreshFinish(false);
                    } else {
                        mRrvCommentList.nextFinish(false);
                    }
                });
    }

    /**
     * 获取点评汇总数据
     */
    private void getCommentOverview() {
        // mHotel, which onClick reads for the progress bars, and the header's visibility are set
        // only on success; a failure is just printed.
        RetrofitHelper.create(HotelApi.class)
                .fetchHotelInfo(mHotelId)
                .subscribeOn(Schedulers.newThread())
                .compose(new ResponseTransformer<HotelInfoModel>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hotel -> {
                    mHotel = hotel;
                    // Concatenating with "" turns the number into text, because setText with an
                    // int would be taken as a string resource id.
                    mTvCommentCount.setText("" + hotel.commentCount);
                    mTvCommentScore.setText("" + hotel.totalGrade);
                    mTvEnvironmentScore.setText("" + hotel.environmentGrade);
                    mTvFoodScore.setText("" + hotel.foodGrade);
                    mTvServiceScore.setText("" + hotel.serviceGrade);
                    mLlHeader.setVisibility(View.VISIBLE);
                }, e -> e.printStackTrace());
    }

    private void showUnreadTips() {
        mTvNewCommentTips.setVisibility(View.VISIBLE);
        mTvNewCommentTips.setText(mUnreadCount + "条新评价");

        // The five values are spaced evenly over the 4000 ms set below, so each step lasts 1000
        // ms: slide down from one height above over the first second, hold for two seconds, then
        // slide back up while the alpha fades in and out alongside.
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(mTvNewCommentTips, "translationY", -mTvNewCommentTips.getHeight(), 0, 0, 0, -mTvNewCommentTips.getHeight());
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mTvNewCommentTips, "alpha", 0, 1, 1, 1, 0);

        AnimatorSet anim = new AnimatorSet();
        anim.setDuration(4000).play(translationAnimator).with(alphaAnimator);
        anim.start();
    }

    /**
     * 评价列表适配器。<br/>
     */
    class CommentListAdapter extends RecyclerView.Adapter<AutoViewHolder> {
        /**
         * Position 0 is the header type; every other position is a comment.
         */
        private final int TYPE_HEAD = 1;
        private final int TYPE_NORMAL = 2;
        /**
         * Formats createTime as a date only, without the time.
         */
        private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        @Override
        public int getItemViewType(int position) {
            // 第一项为列表的头布局
            return position == 0 ? TYPE_HEAD : TYPE_NORMAL;
        }

        @Override
        public AutoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Head holders all wrap the single mHeadView instead of inflating a new layout.
            return viewType == TYPE_HEAD ? AutoViewHolder.getViewHolder(mHeadView, viewType)
                    : AutoViewHolder.getViewHolder(getLayoutInflater().inflate(R.layout.item_comment_list, parent, false), viewType);
        }

        @Override
        public void onBindViewHolder(final AutoViewHolder holder, int position) {
            switch (holder.viewType) {
                case TYPE_NORMAL:
                    // Subtracts 1 to skip the header row, so adapter position 1 shows
                    // mComments[0].
                    final HotelComment comment = mComments.get(position - 1);

                    holder.getAvatarImageView(R.id.aiv_head).displayImage(comment.headImageFileName);
                    holder.getTextView(R.id.tv_user_name).setText(comment.showName);
                    holder.getTextView(R.id.tv_public_datetime).setText(sdf.format(comment.createTime));
                    holder.getTextView(R.id.tv_user_score).setText(comment.totalGrade + "分");

                    // 设置评论文本
                    final TextView commentTv = holder.getTextView(R.id.tv_comment);
                    final TextView unfoldTv = holder.getTextView(R.id.tv_fold_unfold);
                    // The key is the adapter position, not the comment index, so it includes the
                    // header offset.
                    int status = mCommentStatusList.get(position, STATE_UNKNOW);
                    // On the first bind the full text is set so it can be measured; before the
                    // next draw the line count decides between STATE_COLLAPSED (more than 5 lines,
                    // cut to 5) and STATE_NORMAL.
                    if (status == STATE_UNKNOW) {
                        commentTv.setMaxLines(Integer.MAX_VALUE);
                        commentTv.setText(comment.content);

                        commentTv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                // The listener removes itself first so the measurement runs once
                                // per bind; returning true lets that draw go ahead.
                                commentTv.getViewTreeObserver().removeOnPreDrawListener(this);

                                // 超过5行，显示“全文”
                                if (commentTv.getLineCount() > 5) {
                                    commentTv.setMaxLines(5);
                                    unfoldTv.setVisibility(View.VISIBLE);
                                    unfoldTv.setText("全文");
                                    mCommentStatusList.put(position, STATE_COLLAPSED);
                                }
                                // 不超过5行，不显示“全文”
                                else {
                                    unfoldTv.setVisibility(View.GONE);
                                    mCommentStatusList.put(position, STATE_NORMAL);
                                }
                                return true;
                            }
                        });
                    } else {
                        // A known state is restored without measuring again, which keeps a
                        // recycled row consistent with its position's stored state.
                        switch (status) {
                            case STATE_NORMAL:
                                unfoldTv.setVisibility(View.GONE);
                                break;
                            case STATE_COLLAPSED:
                                unfoldTv.setVisibility(View.VISIBLE);
                                unfoldTv.setText("全文");
                                commentTv.setMaxLines(5);
                                break;
                            case STATE_EXPANDED:
                                unfoldTv.setVisibility(View.VISIBLE);
                                unfoldTv.setText("收起");
                                commentTv.setMaxLines(Integer.MAX_VALUE);
                                break;
                        }
                        commentTv.setText(comment.content);
                    }

                    // The state is read at click time, so repeated clicks toggle between collapsed
                    // and expanded; STATE_NORMAL and STATE_UNKNOW clicks do nothing.
                    unfoldTv.setOnClickListener(v -> {
                        final int state = mCommentStatusList.get(position, STATE_UNKNOW);
                        if (state == STATE_COLLAPSED) {
                            commentTv.setMaxLines(Integer.MAX_VALUE);
                            unfoldTv.setText("收起");
                            mCommentStatusList.put(position, STATE_EXPANDED);
                        } else if (state == STATE_EXPANDED) {
                            commentTv.setMaxLines(5);
                            unfoldTv.setText("全文");
                            mCommentStatusList.put(position, STATE_COLLAPSED);
                        }
                    });

                    // 设置评论图片
                    final int count = comment.images.size();
                    // 超过三张，使用TableLayout
                    if (count > COMMENT_IMAGES_COLUMN_COUNT) {
                        // The table branch hides the three-slot row and shows the table.
                        final TableLayout imageTL = (TableLayout) holder.get(R.id.tl_images);
                        imageTL.setVisibility(View.VISIBLE);
                        holder.get(R.id.ll_images).setVisibility(View.GONE);

                        // A recycled holder may still hold rows from another comment, so the table
                        // is rebuilt from empty.
                        imageTL.removeAllViews();

                        int tableRowCount;
                        // Rounds up the division: 7 images give 7/3 = 2 with remainder 1, so 3
                        // rows; 6 images give exactly 2.
                        if (count % COMMENT_IMAGES_COLUMN_COUNT == 0) {
                            tableRowCount = count / COMMENT_IMAGES_COLUMN_COUNT;
                        } else {
                            tableRowCount = count / COMMENT_IMAGES_COLUMN_COUNT + 1;
                        }

                        // i is the first image index of each row, 0, 3, 6 and so on.
                        for (int i = 0; i < count; i += COMMENT_IMAGES_COLUMN_COUNT) {
                            final TableRow tableRow = new TableRow(HotelCommentActivity.this);

                            for (int j = 0; j < COMMENT_IMAGES_COLUMN_COUNT; j++) {
                                // The last row may be partial; with 7 images the third row holds
                                // only index 6.
                                if (i + j < count) {
                                    NetworkImageView image = new NetworkImageView(HotelCommentActivity.this);
                                    image.setAspectRatio(1);
                                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    image.displayImage(comment.images.get(i + j).getUrl());
                                    TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(1, ViewGroup.LayoutParams.WRAP_CONTENT);

                                    // Every column except the last gets a 4 dp right margin as the
                                    // gap.
                                    if (j < COMMENT_IMAGES_COLUMN_COUNT - 1) {
                                        layoutParams.rightMargin = DensityUtil.dip2px(HotelCommentActivity.this, 4);
                                    }

                                    // Rows other than the last get a 4 dp bottom margin: with 7
                                    // images the bound is (3 - 1) * 3 = 6, so the rows at i = 0
                                    // and 3 get it and the row at 6 does not.
                                    if (i < (tableRowCount - 1) * COMMENT_IMAGES_COLUMN_COUNT) {
                                        layoutParams.bottomMargin = DensityUtil.dip2px(HotelCommentActivity.this, 4);
                                    }

                                    // Copies the index into a final local for the lambda, so the
                                    // detail screen opens at the tapped image.
                                    final int pos = i + j;
                                    image.setOnClickListener(v -> HotelCommentDetailActivity.start(HotelCommentActivity.this, comment, pos));
                                    tableRow.addView(image, layoutParams);
                                }
                            }
                            imageTL.addView(tableRow, new TableLayout.LayoutParams());
                        }
                    }
                    // 不超过三张，使用LinearLayout
                    else if (count > 0 && count <= COMMENT_IMAGES_COLUMN_COUNT) {
                        // The fixed-slot branch shows ll_images and hides the table.
                        final LinearLayout imageLL = (LinearLayout) holder.get(R.id.ll_images);
                        holder.get(R.id.tl_images).setVisibility(View.GONE);
                        imageLL.setVisibility(View.VISIBLE);

                        // ll_images must hold at least three NetworkImageView children, since
                        // getChildAt(i) is cast for i from 0 to 2. Unused slots are INVISIBLE
                        // rather than GONE so they still take up space, and their click listeners
                        // are cleared so a recycled slot cannot open a previous comment.
                        for (int i = 0; i < COMMENT_IMAGES_COLUMN_COUNT; i++) {
                            final NetworkImageView item = (NetworkImageView) imageLL.getChildAt(i);
                            if (i < count) {
                                item.setVisibility(View.VISIBLE);
                                item.displayImage(comment.images.get(i).getUrl());
                                final int pos = i;
                                item.setOnClickListener(v -> HotelCommentDetailActivity.start(HotelCommentActivity.this, comment, pos));
                            } else {
                                item.setVisibility(View.INVISIBLE);
                                item.setOnClickListener(null);
                            }
                        }
                    }
                    // 没有图
                    else {
                        holder.get(R.id.tl_images).setVisibility(View.GONE);
                        holder.get(R.id.ll_images).setVisibility(View.GONE);
                    }

                    TextView toOrderDetailTV = ((TextView) holder.get(R.id.tv_to_order_detail));
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.get(R.id.view_divider).getLayoutParams();
                    // The order-detail link is hidden on every comment row.
                    toOrderDetailTV.setVisibility(View.GONE);

                    // The divider sits 10 dp below rows that have images and 4 dp below rows that
                    // have none.
                    if (count > 0) {
                        layoutParams.topMargin = DensityUtil.dip2px(HotelCommentActivity.this, 10);
                    } else {
                        layoutParams.topMargin = DensityUtil.dip2px(HotelCommentActivity.this, 4);
                    }

                    break;
            }
        }

        @Override
        public int getItemCount() {
            // The extra item is the header, so the header still shows when there are no comments.
            return mComments.size() + 1;
        }
    }

    /**
     * Values stored in mCommentStatusList; STATE_UNKNOW is the default that means the text has not
     * been measured yet.
     */
    private final int STATE_UNKNOW = -1;
    private final int STATE_NORMAL = 1;
    private final int STATE_COLLAPSED = 2;
    private final int STATE_EXPANDED = 3;

    /**
     * Toggles the score detail panel when the clicked view is ll_score_area; clicks on other ids
     * are ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_score_area:
                if (mLlScoreDetail.isShown()) {
                    // Hiding fades over 250 ms, but GONE is posted at 200 ms; because the layout
                    // transition has no disappearing animator, GONE takes effect at once.
                    ObjectAnimator.ofFloat(mLlScoreDetail, "alpha", 1, 0).setDuration(250).start();
                    mLlScoreDetail.postDelayed(() -> mLlScoreDetail.setVisibility(View.GONE), 200);
                    mTvScoreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_black, 0);
                } else {
                    // Showing triggers the 500 ms appearing fade from the header's transition and
                    // swaps the arrow to point up.
                    mLlScoreDetail.setVisibility(View.VISIBLE);
                    mTvScoreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up_black, 0);

                    // Each bar animates from 0 to grade * 100 / MAX_COMMENT_SCORE; for example, a
                    // grade of 4 gives 80. mHotel must already be loaded by getCommentOverview.
                    ObjectAnimator.ofInt(mPbEnvironmentScore, "progress", 0, (int) (mHotel.environmentGrade * 100.0 / MAX_COMMENT_SCORE)).setDuration(500).start();
                    ObjectAnimator.ofInt(mPbFoodScore, "progress", 0, (int) (mHotel.foodGrade * 100.0 / MAX_COMMENT_SCORE)).setDuration(500).start();
                    ObjectAnimator.ofInt(mPbServiceScore, "progress", 0, (int) (mHotel.serviceGrade * 100.0 / MAX_COMMENT_SCORE)).setDuration(500).start();
                }
                break;
        }
    }

    @Override
    public void finish() {
        // The result is set only once the unread banner has been shown.
        if (readNewest) {
            setResult(Activity.RESULT_OK);
        }
        super.finish();
    }
}
