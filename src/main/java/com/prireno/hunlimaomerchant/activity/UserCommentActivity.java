/*
 * Shows user comments in a paged, pull-to-refresh list whose first row is a header with the
 * overall score and three category ratings. A refresh reloads the overview and page 1, and later
 * pages are appended to mComments, which the adapter reads one row down to leave room for the
 * header. Each row's fold state lives in mCommentStatusList, keyed by adapter position, and every
 * refresh clears it. When the screen is opened with an unread count above zero, the first page to
 * load shows an animated tip once, and finish then reports RESULT_OK to the caller.
 */
package com.prireno.hunlimaomerchant.activity;

import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.dalnelix.lib.util.Logger;
import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.config.TrackerConfig;
import com.prireno.hunlimaomerchant.helper.TrackerHelper;
import com.prireno.hunlimaomerchant.manager.CommentManager;
import com.prireno.hunlimaomerchant.model.Comment;
import com.prireno.hunlimaomerchant.model.CommentOverview;
import com.prireno.hunlimaomerchant.widget.NetworkImageView;
import com.prireno.hunlimaomerchant.widget.RefreshRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/*
 * 显示用户评价
 */
public class UserCommentActivity extends ToolbarBaseActivity {

    /**
     * Header row built in initView and returned as the adapter's position-0 view; the header
     * TextViews and progress bars below are found inside it.
     */
    View mHeadView;
    @Bind(R.id.tv_new_comment_tips)
    TextView mTvNewCommentTips;
    @Bind(R.id.rrv_comment_list)
    RefreshRecyclerView mRrvCommentList;

    /**
     * Comments loaded so far, in page order; adapter position p shows element p - 1.
     */
    private List<Comment> mComments;
    /**
     * Maps an adapter position to one of the STATE_ values; a missing key reads as STATE_UNKNOW
     * and makes that row measure its text.
     */
    private SparseArray<Integer> mCommentStatusList;
    /**
     * Read from the unreadCount extra; the default of 0 means the tip never shows.
     */
    private int mUnreadCount;
    /**
     * Set once the unread tip has been shown and never reset, so later refreshes don't show it
     * again and finish returns RESULT_OK.
     */
    private boolean readNewest;

    TextView mTvCommentCount;
    TextView mTvCommentScore;
    TextView mTvScoreText;
    TextView mTvPhotoScore;
    TextView mTvModelScore;
    TextView mTvServiceScore;
    ProgressBar mPbPhotoScore;
    ProgressBar mPbModelScore;
    ProgressBar mPbServiceScore;
    LinearLayout mLlScoreDetail;
    LinearLayout mLlHeader;
    /**
     * Kept from the last successful overview load; onClick parses its rates to fill the progress
     * bars.
     */
    private CommentOverview mOverview;

    /**
     * Up to this many images go in the single-row LinearLayout; more use a TableLayout with this
     * many columns.
     */
    private final int COMMENT_IMAGES_COLUMN_COUNT = 3;
    /**
     * Scores are out of this value; onClick maps them to 0-100 progress.
     */
    private final int MAX_COMMENT_SCORE = 5;

    /**
     * Fold states stored per row. NORMAL rows have five lines or fewer and no toggle, while
     * COLLAPSED and EXPANDED rows show the toggle.
     */
    private final int STATE_UNKNOW = -1;
    private final int STATE_NORMAL = 1;
    private final int STATE_COLLAPSED = 2;
    private final int STATE_EXPANDED = 3;

    /**
     * Also the test for the last page: a page shorter than this ends paging.
     */
    private final int DEFAULT_PAGE_SIZE = 10;

    /**
     * Both overloads pass the unread count that init reads; the Fragment overload has the result
     * delivered to that fragment.
     */
    public static void startForResult(Activity context, int unreadCount, int requestCode) {
        Intent intent = new Intent(context, UserCommentActivity.class);
        intent.putExtra("unreadCount", unreadCount);
        context.startActivityForResult(intent, requestCode);
    }

    public static void startForResult(Fragment context, int unreadCount, int requestCode) {
        Intent intent = new Intent(context.getActivity(), UserCommentActivity.class);
        intent.putExtra("unreadCount", unreadCount);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_comment);

        // init must run first, because the adapter set up in initView reads mComments and
        // mCommentStatusList.
        init();
        initView();

        TrackerHelper.sendScreen("用户评价");
    }

    private void init() {
        mComments = new ArrayList<>();
        mCommentStatusList = new SparseArray<>();

        mUnreadCount = getIntent().getIntExtra("unreadCount", 0);
    }

    private void initView() {
        //headview
        mHeadView = getLayoutInflater().inflate(R.layout.headview_comment_list, mRrvCommentList, false);
        mLlScoreDetail = (LinearLayout) mHeadView.findViewById(R.id.ll_score_detail);
        // Children of the header that appear fade in from alpha 0 to 1 over 500 ms, while
        // disappearing children get no animation; hiding is faded by hand in onClick instead.
        LayoutTransition layoutTransition = new LayoutTransition();
        layoutTransition.setDuration(LayoutTransition.APPEARING, 500);
        layoutTransition.setStartDelay(LayoutTransition.APPEARING, 0);
        ObjectAnimator animIn = ObjectAnimator.ofFloat(null, "alpha", 0f, 1f);
        layoutTransition.setAnimator(LayoutTransition.APPEARING, animIn);
        layoutTransition.setAnimator(LayoutTransition.DISAPPEARING, null);
        layoutTransition.setAnimator(LayoutTransition.CHANGE_DISAPPEARING, null);
        // The transition goes on the parent because it animates its children's visibility changes,
        // such as mLlScoreDetail's. Its appearing fade also brings alpha back to 1 after onClick's
        // fade-out has left it at 0.
        mLlHeader = (LinearLayout) mLlScoreDetail.getParent();
        mLlHeader.setLayoutTransition(layoutTransition);

        mTvCommentCount = (TextView) mHeadView.findViewById(R.id.tv_comment_count);
        mTvCommentScore = (TextView) mHeadView.findViewById(R.id.tv_score);
        mTvScoreText = (TextView) mHeadView.findViewById(R.id.tv_score_text);
        mTvPhotoScore = (TextView) mHeadView.findViewById(R.id.tv_photograph_score);
        mTvModelScore = (TextView) mHeadView.findViewById(R.id.tv_model_score);
        mTvServiceScore = (TextView) mHeadView.findViewById(R.id.tv_service_score);
        mPbPhotoScore = (ProgressBar) mHeadView.findViewById(R.id.pb_photograph_score);
        mPbModelScore = (ProgressBar) mHeadView.findViewById(R.id.pb_model_score);
        mPbServiceScore = (ProgressBar) mHeadView.findViewById(R.id.pb_service_score);

        mRrvCommentList.setAdapter(new CommentListAdapter());
        mRrvCommentList.setRefreshHandler(new RefreshRecyclerView.RefreshHandler() {
            @Override
            public void onRefresh() {
                // After a reload a position may hold a different comment, so stored fold states
                // are dropped.
                mCommentStatusList.clear();
                // The overview and page 1 load separately, and nothing here makes one wait for the
                // other.
                getCommentOverview();
                getCommentList(1);
            }

            @Override
            public void onNext(int page) {
                // page comes from RefreshRecyclerView; this code treats only page 1 as a refresh.
                getCommentList(page);
            }
        });
        mRrvCommentList.refreshPage();
    }

    /**
     * Loads one page and reports the outcome to the list widget: page 1 through refreshFinish,
     * later pages through nextFinish or nextEnd.
     */
    private void getCommentList(int page) {
        CommentManager.getCommentList(page, DEFAULT_PAGE_SIZE)
                .subscribe(list -> {
                            Logger.d("page", page);
                            // Page 1 replaces the list instead of being appended, so a refresh
                            // does not duplicate rows.
                            if (page == 1) {
                                mComments.clear();
                                //首次获取到第一页时，显示有新的评价
                                if (!readNewest && mUnreadCount > 0) {
                                    showUnreadTips();
                                    readNewest = true;
                                }
                            }
                            mComments.addAll(list);

                            if (page == 1) {
                                mRrvCommentList.refreshFinish(true);
                            } else {
                                // A short page ends paging. For example, 7 items on page 3 calls
                                // nextEnd. A full page of 10 calls nextFinish(true), and if the
                                // next page then comes back empty, 0 < 10 ends paging there.
                                if (list.size() < DEFAULT_PAGE_SIZE) {
                                    mRrvCommentList.nextEnd();
                                } else {
                                    mRrvCommentList.nextFinish(true);
                                }
                            }
                        },
                        throwable -> {
                            // A failure leaves mComments as it was and only reports false to the
                            // widget.
                            if (page == 1) {
                                mRrvCommentList.refreshFinish(false);
                            } else {
                                mRrvCommentList.nextFinish(false);
                            }
                        }
                );
    }

    /**
     * Fills the header texts from the overview and only then makes the header visible; on failure
     * the stack trace is printed and the texts and mOverview keep their earlier values.
     */
    private void getCommentOverview() {
        CommentManager.getCommentOverview()
                .subscribe(overview -> {
                    mOverview = overview;
                    mTvCommentCount.setText(overview.getCommentCount() + "");
                    mTvCommentScore.setText(overview.getTotalGrade());
                    mTvPhotoScore.setText(overview.getPhotoRate());
                    mTvModelScore.setText(overview.getModelRate());
                    mTvServiceScore.setText(overview.getServiceRate());

                    mLlHeader.setVisibility(View.VISIBLE);
                }, Throwable::printStackTrace);
    }

    /**
     * Slides the tip down from above while fading it in, holds it, then slides and fades it out
     * again. The five keyframes split 4000 ms into four steps of about 1000 ms each: in during the
     * first, held for two, out during the last. Afterwards the view stays VISIBLE at alpha 0.
     */
    private void showUnreadTips() {
        mTvNewCommentTips.setVisibility(View.VISIBLE);
        mTvNewCommentTips.setText(mUnreadCount + "条新评价");
        ObjectAnimator translationAnim = ObjectAnimator.ofFloat(mTvNewCommentTips, "translationY", -mTvNewCommentTips.getHeight(), 0, 0, 0, -mTvNewCommentTips.getHeight());
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mTvNewCommentTips, "alpha", 0, 1, 1, 1, 0);
        AnimatorSet anim = new AnimatorSet();
        anim.setDuration(4000).play(translationAnim).with(alphaAnim);
        anim.start();
    }

    /**
     * Handles clicks by view id; only ll_score_area has a case, and it toggles the score detail.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_score_area:
                //显示或隐藏评分详情
                if (mLlScoreDetail.isShown()) {
                    // Hiding fades alpha to 0 over 250 ms and sets GONE after 200 ms, so the
                    // detail ends up GONE at alpha 0 until the header's appearing fade restores
                    // it.
                    ObjectAnimator alphaOut = ObjectAnimator.ofFloat(mLlScoreDetail, "alpha", 1, 0).setDuration(250);
                    alphaOut.start();
                    mLlScoreDetail.postDelayed(() -> mLlScoreDetail.setVisibility(View.GONE), 200);
                    mTvScoreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_black, 0);
                } else {
                    TrackerHelper.sendEvent(TrackerConfig.Event35);
                    mLlScoreDetail.setVisibility(View.VISIBLE);
                    mTvScoreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up_black, 0);
                    // Each bar animates from 0 to rate * 100 / 5, so a rate of "4.5" gives 90. The
                    // rate strings must parse as floats, and mOverview must already be loaded.
                    ObjectAnimator photoScoreAnim = ObjectAnimator.ofInt(mPbPhotoScore, "progress", 0, (int) (Float.parseFloat(mOverview.getPhotoRate()) * 100 / MAX_COMMENT_SCORE));
                    ObjectAnimator modelScoreAnim = ObjectAnimator.ofInt(mPbModelScore, "progress", 0, (int) (Float.parseFloat(mOverview.getModelRate()) * 100 / MAX_COMMENT_SCORE));
                    ObjectAnimator serviceScoreAnim = ObjectAnimator.ofInt(mPbServiceScore, "progress", 0, (int) (Float.parseFloat(mOverview.getServiceRate()) * 100 / MAX_COMMENT_SCORE));
                    photoScoreAnim.setDuration(500).start();
                    modelScoreAnim.setDuration(500).start();
                    serviceScoreAnim.setDuration(500).start();
                }
                break;
        }
    }

    /**
     * RESULT_OK is set only after the unread tip has been shown; otherwise no result is set here.
     */
    @Override
    public void finish() {
        if (readNewest) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    /**
     * Position 0 is always the header and positions 1 to n are the comments, so the item count is
     * one more than mComments.
     */
    class CommentListAdapter extends RecyclerView.Adapter<AutoViewHolder> {
        private final int TYPE_HEAD = 1;
        private final int TYPE_NORMAL = 2;
        private SimpleDateFormat sdf;

        private CommentListAdapter() {
            // One formatter is reused for every row's date.
            sdf = new SimpleDateFormat("yyyy-MM-dd");
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? TYPE_HEAD : TYPE_NORMAL;
        }

        @Override
        public AutoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The header holder always wraps the same mHeadView instance, so only one header
            // holder is expected.
            return viewType == TYPE_HEAD ?
                    AutoViewHolder.getViewHolder(mHeadView, viewType) :
                    AutoViewHolder.getViewHolder(getLayoutInflater().inflate(R.layout.item_comment_list, parent, false), viewType);
        }

        @Override
        public void onBindViewHolder(AutoViewHolder holder, int position) {
            switch (holder.viewType) {
                case TYPE_NORMAL:
                    // Minus one skips the header row.
                    Comment comment = mComments.get(position - 1);
                    holder.getAvatarImageView(R.id.aiv_head).displayImage(comment.getMiniCustomer().getHeadImageFileName());
                    holder.getTextView(R.id.tv_user_name).setText(comment.getShowName());
                    // createTime is a string of epoch milliseconds, parsed to a long and formatted
                    // as a date.
                    holder.getTextView(R.id.tv_public_datetime).setText(sdf.format(new Date(Long.parseLong(comment.getCreateTime()))));
                    holder.getTextView(R.id.tv_user_score).setText(comment.getTotalGrade() + "分");

                    final TextView commentTv = holder.getTextView(R.id.tv_comment);
                    final TextView unfoldTv = holder.getTextView(R.id.tv_fold_unfold);
                    // Fold state is looked up by adapter position, not by comment; a position
                    // bound before is restored without measuring again.
                    int state = mCommentStatusList.get(position, STATE_UNKNOW);
                    // First bind at this position: show every line, then read the line count just
                    // before drawing.
                    if (state == STATE_UNKNOW) {
                        commentTv.setMaxLines(Integer.MAX_VALUE);   //最大化，计算行数后再恢复
                        commentTv.setText(comment.getContent());
                        //获取TextView行数
                        commentTv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                // The listener removes itself first so the check runs only once
                                // per registration.
                                commentTv.getViewTreeObserver().removeOnPreDrawListener(this);
                                // More than five lines collapses the text to five and stores
                                // STATE_COLLAPSED. Otherwise it stores STATE_NORMAL and hides the
                                // toggle.
                                if (commentTv.getLineCount() > 5) {
                                    commentTv.setMaxLines(5);
                                    unfoldTv.setVisibility(View.VISIBLE);
                                    unfoldTv.setText("全文");
                                    mCommentStatusList.put(position, STATE_COLLAPSED);
                                } else {
                                    unfoldTv.setVisibility(View.GONE);
                                    mCommentStatusList.put(position, STATE_NORMAL);
                                }
                                return true;
                            }
                        });
                    } else {
                        switch (state) {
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
                        commentTv.setText(comment.getContent());
                    }
                    // The toggle only switches between collapsed and expanded. Normal rows never
                    // show it.
                    unfoldTv.setOnClickListener(v -> {
                        // The state is read when the toggle is clicked, so the check reflects
                        // onPreDraw's result; before that result exists, and on NORMAL rows,
                        // clicks do nothing.
                        int currentState = mCommentStatusList.get(position, STATE_UNKNOW);
                        if (currentState == STATE_COLLAPSED) {
                            TrackerHelper.sendEvent(TrackerConfig.Event36);
                            commentTv.setMaxLines(Integer.MAX_VALUE);
                            unfoldTv.setText("收起");
                            mCommentStatusList.put(position, STATE_EXPANDED);
                        } else if (currentState == STATE_EXPANDED) {
                            TrackerHelper.sendEvent(TrackerConfig.Event37);
                            commentTv.setMaxLines(5);
                            unfoldTv.setText("全文");
                            mCommentStatusList.put(position, STATE_COLLAPSED);
                        }
                    });

                    //图片
                    int count = comment.getImages().size();
                    if (count > COMMENT_IMAGES_COLUMN_COUNT) {     //TableLayout
                        TableLayout imageTL = (TableLayout) holder.get(R.id.tl_images);
                        imageTL.setVisibility(View.VISIBLE);
                        holder.get(R.id.ll_images).setVisibility(View.GONE);
                        // Holders are recycled, so the old rows are removed and the table is
                        // rebuilt on every bind.
                        imageTL.removeAllViews();
                        // Rows needed, rounded up: 5 images gives 5 / 3 + 1 = 2 rows, and 6 gives
                        // 6 / 3 = 2.
                        int tableRowCount = (count % COMMENT_IMAGES_COLUMN_COUNT == 0) ? (count / COMMENT_IMAGES_COLUMN_COUNT) : (count / COMMENT_IMAGES_COLUMN_COUNT + 1);
                        for (int i = 0; i < count; i += COMMENT_IMAGES_COLUMN_COUNT) {
                            TableRow tableRow = new TableRow(UserCommentActivity.this);
                            for (int j = 0; j < COMMENT_IMAGES_COLUMN_COUNT; j++) {
                                if (i + j < count) {
                                    NetworkImageView image = new NetworkImageView(UserCommentActivity.this);
                                    image.setAspectRatio(1);
                                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    image.displayImage(comment.getImages().get(i + j).getUrl());
                                    TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(1, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    // Every column except the last gets a 4 dp right margin.
                                    if (j < COMMENT_IMAGES_COLUMN_COUNT - 1)
                                        layoutParams.rightMargin = DensityUtil.dip2px(UserCommentActivity.this, 4);
                                    // Every row except the last gets a 4 dp bottom margin: with 5
                                    // images, only i = 0 is below (2 - 1) * 3 = 3.
                                    if (i < (tableRowCount - 1) * COMMENT_IMAGES_COLUMN_COUNT)
                                        layoutParams.bottomMargin = DensityUtil.dip2px(UserCommentActivity.this, 4);
                                    // The index of the tapped image is passed to the detail screen
                                    // with the comment.
                                    final int pos = i + j;
                                    image.setOnClickListener(v -> CommentDetailActivity.start(UserCommentActivity.this, comment, pos));
                                    tableRow.addView(image, layoutParams);
                                }
                            }
                            imageTL.addView(tableRow, new TableLayout.LayoutParams());
                        }
                    } else if (count > 0 && count <= COMMENT_IMAGES_COLUMN_COUNT) {    //图片不超过一行时使用LinearLayout
                        LinearLayout imageLL = (LinearLayout) holder.get(R.id.ll_images);
                        holder.get(R.id.tl_images).setVisibility(View.GONE);
                        imageLL.setVisibility(View.VISIBLE);
                        // The layout's ll_images is expected to hold at least three
                        // NetworkImageView children, reused on every bind.
                        for (int i = 0; i < COMMENT_IMAGES_COLUMN_COUNT; i++) {
                            NetworkImageView item = (NetworkImageView) imageLL.getChildAt(i);
                            if (i < count) {
                                item.setVisibility(View.VISIBLE);
                                item.displayImage(comment.getImages().get(i).getUrl());
                                final int pos = i;
                                item.setOnClickListener(v -> CommentDetailActivity.start(UserCommentActivity.this, comment, pos));
                            } else {
                                // INVISIBLE keeps the slot's space, so the images shown stay in
                                // their row positions; the listener is cleared so a recycled slot
                                // opens nothing.
                                item.setVisibility(View.INVISIBLE);
                                item.setOnClickListener(null);
                            }
                        }
                    } else {
                        // With no images, both containers are hidden.
                        holder.get(R.id.tl_images).setVisibility(View.GONE);
                        holder.get(R.id.ll_images).setVisibility(View.GONE);
                    }

                    //评价追踪订单
                    TextView toOrderDetailTV = (TextView) holder.get(R.id.tv_to_order_detail);
                    // The divider's top margin depends on what sits above it: 10 dp after images,
                    // 4 dp with no images, and 0 when the order link is shown.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.get(R.id.view_divider).getLayoutParams();
                    if (comment.getPhotoFollowOrder() == null) {
                        toOrderDetailTV.setVisibility(View.GONE);
                        if (count > 0) {
                            layoutParams.topMargin = DensityUtil.dip2px(UserCommentActivity.this, 10);
                        } else {
                            layoutParams.topMargin = DensityUtil.dip2px(UserCommentActivity.this, 4);
                        }
                    } else {
                        toOrderDetailTV.setVisibility(View.VISIBLE);
                        toOrderDetailTV.setOnClickListener(v -> {
                            TrackerHelper.sendEvent(TrackerConfig.Event40);
                            OrderDetailActivity.start(UserCommentActivity.this, comment.getPhotoFollowOrder());
                        });
                        layoutParams.topMargin = DensityUtil.dip2px(UserCommentActivity.this, 0);
                    }
                default:
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // Plus one for the header, so an empty list still shows the header row.
            return mComments.size() + 1;
        }
    }
}
