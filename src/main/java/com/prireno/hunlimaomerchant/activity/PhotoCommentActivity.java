/*
 * Shows a merchant's user comments as a paged, pull-to-refresh list topped by a header of
 * aggregate scores. A refresh clears the per-row fold states, reloads the overview into the header
 * and fetches page 1. Later pages are appended through onNext until a short page ends paging. The
 * adapter puts one shared header view at position 0 and each comment at its list index plus one,
 * and it remembers for each position whether long text is folded. When page 1 first loads with
 * unread comments, a tip is animated in and finish later returns RESULT_OK to the caller.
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
import com.prireno.hunlimaomerchant.manager.PhotographerCommentManager;
import com.prireno.hunlimaomerchant.model.PhotoComment;
import com.prireno.hunlimaomerchant.model.PhotoCommentOverview;
import com.prireno.hunlimaomerchant.widget.NetworkImageView;
import com.prireno.hunlimaomerchant.widget.RefreshRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PhotoCommentActivity extends ToolbarBaseActivity {

    /**
     * Images per row: up to this many use the fixed single-row layout, and more use a generated
     * table.
     */
    private final int COMMENT_IMAGES_COLUMN_COUNT = 3;
    /**
     * Scores are out of this value, so a rate is scaled to a 0–100 progress value by multiplying
     * by 100 and dividing by 5.
     */
    private final int MAX_COMMENT_SCORE = 5;

    /**
     * Fold states stored per adapter position; UNKNOW means the text has not yet been measured.
     */
    private final int STATE_UNKNOW = -1;
    private final int STATE_NORMAL = 1;
    private final int STATE_COLLAPSED = 2;
    private final int STATE_EXPANDED = 3;
    private final int DEFAULT_PAGE_SIZE = 10;

    /**
     * Comments loaded so far, in page order; adapter position p shows element p - 1.
     */
    private List<PhotoComment> mComments;
    /**
     * Keyed by adapter position, not by comment index, and cleared on every refresh so that
     * reloaded rows are measured again.
     */
    private SparseArray<Integer> mCommentStatusList;
    /**
     * Set only after the overview loads, and read by onClick to fill the score bars.
     */
    private PhotoCommentOverview mOverview;
    @Bind(R.id.tv_new_comment_tips)
    TextView mTvNewCommentTips;
    @Bind(R.id.rrv_comment_list)
    RefreshRecyclerView mRrvCommentList;

    LinearLayout mLlScoreDetail;
    LinearLayout mLlHeader;
    TextView mTvCommentCount;
    TextView mTvCommentScore;
    TextView mTvScoreText;
    TextView mTvPhotoScore;
    TextView mTvModelScore;
    TextView mTvServiceScore;
    ProgressBar mPbPhotoScore;
    ProgressBar mPbModelScore;
    ProgressBar mPbServiceScore;

    View mHeadView;
    private int mUnreadCount;
    /**
     * Becomes true once the unread tip has been shown; it keeps the tip to one showing per
     * activity and drives the result in finish.
     */
    private boolean readNewest;

    /**
     * The unread count travels under the "unreadCount" extra and defaults to 0 when absent, so no
     * tip is shown.
     */
    public static void startForResult(Activity activity, int unreadCount, int requestCode) {
        Intent intent = new Intent(activity, PhotoCommentActivity.class);
        intent.putExtra("unreadCount", unreadCount);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startForResult(Fragment fragment, int unreadCount, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), PhotoCommentActivity.class);
        intent.putExtra("unreadCount", unreadCount);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_comment);

        // init must run first, because the refresh started in initView reads the list and state
        // map it creates.
        init();
        initView();

        TrackerHelper.sendScreen("用户评价");
    }

    private void init() {
        mComments = new ArrayList<>();
        mCommentStatusList = new SparseArray<>();
        mUnreadCount = getIntent().getIntExtra("unreadCount", 0);
    }

    /**
     * Builds the header, connects the adapter and refresh callbacks, then triggers the first load.
     */
    private void initView() {
        // The header is inflated once and reused as the adapter's position-0 item, so findViewById
        // on it reaches the header widgets.
        mHeadView = getLayoutInflater().inflate(R.layout.headview_photo_comment_list, mRrvCommentList, false);

        // 初始化评分view
        mLlScoreDetail = (LinearLayout) mHeadView.findViewById(R.id.ll_score_detail);
        // New children of the header fade in over 500 ms with no delay. Disappearing changes get
        // no animator, so hiding the score detail is left to the manual fade in onClick.
        LayoutTransition transition = new LayoutTransition();
        transition.setDuration(LayoutTransition.APPEARING, 500);
        transition.setStartDelay(LayoutTransition.APPEARING, 0);
        transition.setAnimator(LayoutTransition.APPEARING, ObjectAnimator.ofFloat(null, "alpha", 0f, 1f));
        transition.setAnimator(LayoutTransition.DISAPPEARING, null);
        transition.setAnimator(LayoutTransition.CHANGE_DISAPPEARING, null);
        // The transition is set on the score detail's parent, so it animates when that detail is
        // shown or hidden.
        mLlHeader = (LinearLayout) mLlScoreDetail.getParent();
        mLlHeader.setLayoutTransition(transition);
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
                // Positions can map to different comments after a reload, so old fold states are
                // discarded before page 1 is fetched.
                mCommentStatusList.clear();
                getCommentOverview();
                getCommentList(1);
            }

            @Override
            public void onNext(int page) {
                getCommentList(page);
            }
        });
        // Starts the initial load through the same path as a pull-to-refresh.
        mRrvCommentList.refreshPage();
    }

    /**
     * page is 1-based. Page 1 replaces the list and later pages append to it. Each outcome is
     * reported to the list so it can end its refresh or paging indicator.
     */
    private void getCommentList(final int page) {
        PhotographerCommentManager.getCommentList(page, DEFAULT_PAGE_SIZE)
                .subscribe(comments -> {
                    Logger.d("page", page);
                    if (page == 1) {
                        mComments.clear();
                        // The tip shows only on the first successful page-1 load, even if the user
                        // refreshes again later.
                        if (!readNewest && mUnreadCount > 0) {
                            showUnreadTips();
                            readNewest = true;
                        }
                    }
                    mComments.addAll(comments);
                    if (page == 1) {
                        mRrvCommentList.refreshFinish(true);
                    } else {
                        // A page shorter than the page size is treated as the last one. For
                        // example, 7 items on page 3 call nextEnd, while exactly 10 leave paging
                        // open.
                        if (comments.size() < DEFAULT_PAGE_SIZE) {
                            mRrvCommentList.nextEnd();
                        } else {
                            mRrvCommentList.nextFinish(true);
                        }
                    }
                }, throwable -> {
                    // On failure, the refresh or the next-page request is marked unsuccessful,
                    // depending on which page was asked for.
                    if (page == 1) {
                        mRrvCommentList.refreshFinish(false);
                    } else {
                        mRrvCommentList.nextFinish(false);
                    }
                });
    }

    /**
     * Fills the header texts from the overview and reveals the header only on success. A failure
     * is just printed, so the header stays in its layout's initial state.
     */
    private void getCommentOverview() {
        PhotographerCommentManager.getCommentOverview()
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
     * Text length and label are shown as returned by the overview. This method animates the tip
     * in, holds it, then animates it out.
     */
    private void showUnreadTips() {
        mTvNewCommentTips.setVisibility(View.VISIBLE);
        mTvNewCommentTips.setText(mUnreadCount + "条新评价");
        // Five keyframes spread evenly over 4000 ms give about 1 s each: slide down from one view
        // height above, hold for two segments, slide back up. The height is read at call time, so
        // a view not yet laid out gives 0 and the tip only fades.
        ObjectAnimator transition = ObjectAnimator.ofFloat(mTvNewCommentTips, "translationY", -mTvNewCommentTips.getHeight(), 0, 0, 0, -mTvNewCommentTips.getHeight());
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mTvNewCommentTips, "alpha", 0, 1, 1, 1, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        // Alpha runs alongside the slide, fading 0→1, holding at 1, then fading back to 0.
        animatorSet.setDuration(4000).play(transition).with(alpha);
        animatorSet.start();
    }

    /**
     * Toggles the score detail panel when the score area is tapped.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_score_area:
                // isShown also depends on the parents being visible, so the panel counts as hidden
                // while the header itself is hidden.
                if (mLlScoreDetail.isShown()) {
                    ObjectAnimator.ofFloat(mLlScoreDetail, "alpha", 1.0f, 0.0f).setDuration(250).start();
                    // The view becomes GONE 200 ms after a 250 ms fade starts, which cuts the last
                    // part of the fade short.
                    mLlScoreDetail.postDelayed(() -> mLlScoreDetail.setVisibility(View.GONE), 200);
                    mTvScoreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_black, 0);
                } else {
                    TrackerHelper.sendEvent(TrackerConfig.Event35);
                    // Making the view VISIBLE triggers the header's fade-in transition. The arrow
                    // flips to point up.
                    mLlScoreDetail.setVisibility(View.VISIBLE);
                    mTvScoreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up_black, 0);
                    // Each bar animates from 0 to rate × 100 / 5 over 500 ms; for example, a photo
                    // rate of "4.5" gives 90. The rate string must parse as a float.
                    ObjectAnimator.ofInt(mPbPhotoScore, "progress", 0, (int) (Float.parseFloat(mOverview.getPhotoRate()) * 100 / MAX_COMMENT_SCORE)).setDuration(500).start();
                    ObjectAnimator.ofInt(mPbModelScore, "progress", 0, (int) (Float.parseFloat(mOverview.getModelRate()) * 100 / MAX_COMMENT_SCORE)).setDuration(500).start();
                    ObjectAnimator.ofInt(mPbServiceScore, "progress", 0, (int) (Float.parseFloat(mOverview.getServiceRate()) * 100 / MAX_COMMENT_SCORE)).setDuration(500).start();
                }
                break;
        }
    }

    /**
     * RESULT_OK is set only when the unread tip was shown; otherwise the default result is left
     * unchanged.
     */
    @Override
    public void finish() {
        if (readNewest) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    /**
     * Position 0 is the header and positions 1..n are comments, so the adapter reports n + 1
     * items.
     */
    class CommentListAdapter extends RecyclerView.Adapter<AutoViewHolder> {

        private final int TYPE_HEAD = 1;
        private final int TYPE_NORMAL = 2;
        /**
         * Formats each comment's creation time, given as epoch milliseconds in a string, as a date
         * only.
         */
        private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? TYPE_HEAD : TYPE_NORMAL;
        }

        @Override
        public AutoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every head holder wraps the same mHeadView instance instead of inflating a new one.
            return viewType == TYPE_HEAD ?
                    AutoViewHolder.getViewHolder(mHeadView, viewType) :
                    AutoViewHolder.getViewHolder(getLayoutInflater().inflate(R.layout.item_comment_list, parent, false), viewType);
        }

        @Override
        public void onBindViewHolder(AutoViewHolder holder, int position) {
            // Only comment rows are bound here; the header's content is set directly by
            // getCommentOverview.
            switch (holder.viewType) {
                case TYPE_NORMAL: {
                    final int commentPos = position;
                    // Subtracts 1 to skip the header row.
                    final PhotoComment comment = mComments.get(commentPos - 1);
                    holder.getAvatarImageView(R.id.aiv_head).displayImage(comment.getMiniCustomer().getHeadImageFileName());
                    holder.getTextView(R.id.tv_user_name).setText(comment.getShowName());
                    holder.getTextView(R.id.tv_public_datetime).setText(sdf.format(new Date(Long.parseLong(comment.getCreateTime()))));
                    holder.getTextView(R.id.tv_user_score).setText(comment.getTotalGrade() + "分");

                    final TextView commentTv = holder.getTextView(R.id.tv_comment);
                    final TextView unfoldTv = holder.getTextView(R.id.tv_fold_unfold);

                    // The state is looked up by adapter position. An unmeasured row shows the full
                    // text and decides on folding only once its line count is known.
                    int status = mCommentStatusList.get(commentPos, STATE_UNKNOW);
                    if (status == STATE_UNKNOW) {
                        commentTv.setMaxLines(Integer.MAX_VALUE);
                        commentTv.setText(comment.getContent());
                        // The line count is valid only after layout, so the decision runs just
                        // before the next draw.
                        commentTv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                // The listener removes itself so the measurement happens once per
                                // bind.
                                commentTv.getViewTreeObserver().removeOnPreDrawListener(this);
                                // 根据描述行数决定是否折叠
                                if (commentTv.getLineCount() > 5) {
                                    // More than 5 lines folds the text to 5 and shows the unfold
                                    // label. Otherwise no label is shown. Either outcome is stored
                                    // so later binds skip measuring.
                                    commentTv.setMaxLines(5);
                                    unfoldTv.setVisibility(View.VISIBLE);
                                    unfoldTv.setText("全文");
                                    mCommentStatusList.put(commentPos, STATE_COLLAPSED); // 记录折叠状态
                                } else {
                                    unfoldTv.setVisibility(View.GONE);
                                    mCommentStatusList.put(commentPos, STATE_NORMAL); // 记录折叠状态
                                }
                                return true;
                            }
                        });
                    } else {
                        // For a known state, the stored fold state is restored on this recycled
                        // view without measuring again.
                        switch (status) {
                            case STATE_COLLAPSED:
                                unfoldTv.setVisibility(View.VISIBLE);
                                unfoldTv.setText("全文");
                                commentTv.setMaxLines(5);
                                break;
                            case STATE_NORMAL:
                                unfoldTv.setVisibility(View.GONE);
                                break;
                            case STATE_EXPANDED:
                                unfoldTv.setVisibility(View.VISIBLE);
                                unfoldTv.setText("收起");
                                commentTv.setMaxLines(Integer.MAX_VALUE);
                                break;
                        }
                        commentTv.setText(comment.getContent());
                    }
                    // Clicks toggle only between collapsed and expanded. Rows in the normal or
                    // unmeasured state ignore the click.
                    unfoldTv.setOnClickListener((v) -> {
                        int state = mCommentStatusList.get(commentPos, STATE_UNKNOW);
                        if (state == STATE_COLLAPSED) {
                            TrackerHelper.sendEvent(TrackerConfig.Event36);
                            commentTv.setMaxLines(Integer.MAX_VALUE);
                            unfoldTv.setText("收起");
                            mCommentStatusList.put(commentPos, STATE_EXPANDED);
                        } else if (state == STATE_EXPANDED) {
                            TrackerHelper.sendEvent(TrackerConfig.Event37);
                            commentTv.setMaxLines(5);
                            unfoldTv.setText("全文");
                            mCommentStatusList.put(commentPos, STATE_COLLAPSED);
                        }
                    });

                    // 刷新图片列表
                    int count = comment.getImages().size();
                    // More images than one row holds are shown as a table built from scratch. Up
                    // to three are shown in the fixed three-slot row, and none hides both
                    // containers.
                    if (count > COMMENT_IMAGES_COLUMN_COUNT) {
                        final TableLayout imageTL = (TableLayout) holder.get(R.id.tl_images);
                        imageTL.setVisibility(View.VISIBLE);
                        holder.get(R.id.ll_images).setVisibility(View.GONE);
                        // The table is cleared first because the holder may be recycled from
                        // another comment.
                        imageTL.removeAllViews();
                        // Row count is the ceiling of count / 3; for example, 7 images need 3
                        // rows.
                        final int tableRowCount = count % COMMENT_IMAGES_COLUMN_COUNT == 0 ? count / COMMENT_IMAGES_COLUMN_COUNT : count / COMMENT_IMAGES_COLUMN_COUNT + 1;
                        for (int i = 0; i < count; i += COMMENT_IMAGES_COLUMN_COUNT) {
                            TableRow tableRow = new TableRow(PhotoCommentActivity.this);
                            for (int j = 0; j < COMMENT_IMAGES_COLUMN_COUNT; j++) {
                                if (i + j < count) {
                                    NetworkImageView image = new NetworkImageView(PhotoCommentActivity.this);
                                    image.setAspectRatio(1.0F);
                                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    image.displayImage(comment.getImages().get(i + j).getUrl());
                                    TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(1, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    // Every column but the last gets a 4 dp right gap.
                                    if (j < COMMENT_IMAGES_COLUMN_COUNT - 1)
                                        layoutParams.rightMargin = DensityUtil.dip2px(PhotoCommentActivity.this, 4);
                                    // Every row but the last gets a 4 dp bottom gap. With 7
                                    // images, the rows at i = 0 and i = 3 satisfy i < 6, and the
                                    // row at i = 6 does not.
                                    if (i < (tableRowCount - 1) * COMMENT_IMAGES_COLUMN_COUNT)
                                        layoutParams.bottomMargin = DensityUtil.dip2px(PhotoCommentActivity.this, 4);
                                    // The image's index in the comment is passed on, so the detail
                                    // screen opens on the tapped image.
                                    final int pos = i + j;
                                    image.setOnClickListener(v -> PhotoCommentDetailActivity.start(PhotoCommentActivity.this, comment, pos));
                                    tableRow.addView(image, layoutParams);
                                }
                            }
                            imageTL.addView(tableRow, new TableLayout.LayoutParams());
                        }
                    } else if (count > 0 && count <= COMMENT_IMAGES_COLUMN_COUNT) {
                        final LinearLayout imageLL = (LinearLayout) holder.get(R.id.ll_images);
                        holder.get(R.id.tl_images).setVisibility(View.GONE);
                        imageLL.setVisibility(View.VISIBLE);
                        // Walks the layout's first three children, each expected to be a
                        // NetworkImageView. Unused slots become INVISIBLE rather than GONE, so
                        // they keep their space.
                        for (int i = 0; i<COMMENT_IMAGES_COLUMN_COUNT; i++) {
                            final NetworkImageView item = (NetworkImageView) imageLL.getChildAt(i);
                            if (i < count) {
                                item.setVisibility(View.VISIBLE);
                                item.displayImage(comment.getImages().get(i).getUrl());
                                final int pos = i;
                                item.setOnClickListener(v -> PhotoCommentDetailActivity.start(PhotoCommentActivity.this, comment, pos));
                            } else {
                                item.setVisibility(View.INVISIBLE);
                                item.setOnClickListener(null);
                            }
                        }
                    } else {
                        holder.get(R.id.tl_images).setVisibility(View.GONE);
                        holder.get(R.id.ll_images).setVisibility(View.GONE);
                    }
                    // A comment linked to an order shows the order-detail link with no divider
                    // gap. Otherwise the link is hidden, and the divider's top margin is 10 dp
                    // when images are present and 4 dp when there are none.
                    TextView toOrderDetailTV = (TextView) holder.get(R.id.tv_to_order_detail);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.get(R.id.view_divider).getLayoutParams();
                    if (comment.getPhotoFollowOrder() == null) {
                        toOrderDetailTV.setVisibility(View.GONE);
                        if (count > 0)
                            layoutParams.topMargin = DensityUtil.dip2px(PhotoCommentActivity.this, 10);
                        else
                            layoutParams.topMargin = DensityUtil.dip2px(PhotoCommentActivity.this, 4);
                    } else {
                        toOrderDetailTV.setVisibility(View.VISIBLE);
                        toOrderDetailTV.setOnClickListener(v -> {
                            TrackerHelper.sendEvent(TrackerConfig.Event40);
                            OrderDetailActivity.start(PhotoCommentActivity.this, comment.getPhotoFollowOrder());
                        });
                        // The margin is set explicitly in every branch because the layout params
                        // belong to a view that may be recycled.
                        layoutParams.topMargin = DensityUtil.dip2px(PhotoCommentActivity.this, 0);
                    }
                    break;
                }
            }
        }

        @Override
        public int getItemCount() {
            return mComments.size() + 1;
        }
    }
}
