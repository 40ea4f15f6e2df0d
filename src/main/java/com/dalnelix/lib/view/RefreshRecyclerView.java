/*
 * Wraps a vertical RecyclerView in a swipe-to-refresh layout and adds paging. A private adapter
 * adds one footer row after the caller's items, and a scroll listener asks for the next page once
 * that footer is the last visible row. A pull gesture or refreshPage calls the RefreshHandler's
 * onRefresh, and reaching the end calls onNext with the following page number. The host answers
 * with refreshFinish, nextFinish or nextEnd, which set the footer state and page counter, so
 * setAdapter must run before any of them. An optional empty view sits centred over the list and is
 * shown or hidden after each refresh.
 */
package com.dalnelix.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnelix.lib.R;

public class RefreshRecyclerView extends SwipeRefreshLayout implements
        SwipeRefreshLayout.OnRefreshListener, NestedScrollingParent, NestedScrollingChild {
    /**
     * Caller's adapter; the wrapper hands every non-footer position to it.
     */
    private RecyclerView.Adapter oAdapter;
    private Adapter mAdapter;
    public RecyclerView mRecyclerView;
    protected LinearLayoutManager mLayoutManager;
    /**
     * Last page loaded: reset to 1 by a successful refresh and advanced by nextFinish, so onNext
     * always gets mCurrentPage + 1.
     */
    private int mCurrentPage = 1;
    /**
     * Wrapped row count, caller's items plus the footer, after the last completed load; nextFinish
     * uses it to find where new rows start.
     */
    private int mTotalItemCount = 0;
    /**
     * Controls how the footer is bound; only wait lets checkNextPage start a load, so loading,
     * fail and end each block automatic paging.
     */
    private FootState mFootState = FootState.wait;
    private RefreshHandler mRefreshHandler;
    private View mEmptyView;
    private ViewGroup mRootViewGroup;

    public enum FootState {
        wait, loading, fail, end
    }

    public RefreshRecyclerView(Context context) {
        this(context, null);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Each call builds a fresh wrapper, so the list rebinds from scratch; the wrapper reads
     * oAdapter on every call, so the adapter passed in must not be null.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        oAdapter = adapter;
        mAdapter = new Adapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Returns the wrapper, not the caller's adapter, so its count includes the footer row.
     */
    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    public void setRefreshHandler(RefreshHandler refreshHandler) {
        mRefreshHandler = refreshHandler;
    }

    public void setEmptyView(int layoutId) {
        setEmptyView(LayoutInflater.from(getContext()).inflate(layoutId, mRootViewGroup, false));
    }

    /**
     * The old empty view's visibility carries over to the replacement, so swapping views doesn't
     * change what the user sees.
     */
    public void setEmptyView(View view) {
        int visibility = View.GONE;
        if (mEmptyView != null) {
            visibility = mEmptyView.getVisibility();
            mRootViewGroup.removeView(mEmptyView);
        }

        if (view != null) {
            mEmptyView = view;
            // A view that already has a parent is kept but not re-added, since addView throws for
            // a child that has a parent.
            if (view.getParent() == null) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                mRootViewGroup.addView(mEmptyView, layoutParams);
            }
            mEmptyView.setVisibility(visibility);
        }
    }

    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        mRecyclerView.addItemDecoration(itemDecoration);
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        mRecyclerView.setItemAnimator(animator);
    }

    /**
     * The spinner is switched on from a posted Runnable, so it takes effect on a later pass of the
     * UI queue, while onRefresh is called at once.
     */
    public void refreshPage() {
        post(new Runnable() {
            @Override
            public void run() {
                setRefreshing(true);
            }
        });
        onRefresh();
    }

    /**
     * On success the list is fully rebound, paging restarts at page 1 and the row baseline is
     * retaken; checkNextPage then asks for page 2 if the footer is already the last visible row.
     * On failure paging state is untouched. Either way the spinner stops and the empty view
     * follows the wrapped count, which is 0 only when the caller's adapter is empty.
     */
    public void refreshFinish(boolean success) {
        if (success) {
            mFootState = FootState.wait;
            mRecyclerView.requestLayout();
            mAdapter.notifyDataSetChanged();
            mCurrentPage = 1;
            mTotalItemCount = mAdapter.getItemCount();
            checkNextPage();
        }

        post(new Runnable() {
            @Override
            public void run() {
                setRefreshing(false);
            }
        });

        if (mEmptyView != null) {
            final int count = mAdapter.getItemCount();

            if (count == 0) {
                mEmptyView.setVisibility(VISIBLE);
            } else {
                mEmptyView.setVisibility(GONE);
            }
        }
    }

    /**
     * Example: 10 items plus footer gives a baseline of 11; after 10 more arrive there are 21
     * rows, so row 10 (the old footer slot, now an item) is marked changed, 10 rows are inserted
     * from position 11, and the baseline becomes 21. On failure only the footer rebinds in fail
     * state and the page stays the same, so a retry asks for it again.
     */
    public void nextFinish(boolean success) {
        if (success) {
            mFootState = FootState.wait;
            mRecyclerView.requestLayout();
            mAdapter.notifyItemChanged(mTotalItemCount - 1);
            mAdapter.notifyItemRangeInserted(mTotalItemCount,
                    mAdapter.getItemCount() - mTotalItemCount);
            mCurrentPage++;
            mTotalItemCount = mAdapter.getItemCount();

            checkNextPage();
        } else {
            mFootState = FootState.fail;
            mRecyclerView.requestLayout();
            mAdapter.notifyItemChanged(mAdapter.getItemCount() - 1);
        }
    }

    /**
     * Once the footer is in end state checkNextPage never fires, until a successful refresh puts
     * it back to wait.
     */
    public void nextEnd() {
        mFootState = FootState.end;
        mRecyclerView.requestLayout();
        mAdapter.notifyItemChanged(mAdapter.getItemCount() - 1);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Builds SwipeRefreshLayout, then RelativeLayout, then RecyclerView, so the empty view can be
     * layered over the list inside the RelativeLayout.
     */
    private void init(Context context, AttributeSet attrs) {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mRootViewGroup = new RelativeLayout(getContext());
        addView(mRootViewGroup, lp);

        mRecyclerView = new RecyclerView(context);
        mRootViewGroup.addView(mRecyclerView, lp);

        // Padding given to this layout is moved onto the RecyclerView and cleared here, so it
        // insets the list rather than the whole container.
        int top = getPaddingTop();
        int bottom = getPaddingBottom();
        int left = getPaddingLeft();
        int right = getPaddingRight();

        setPadding(0, 0, 0, 0);
        mRecyclerView.setPadding(left, top, right, bottom);

        setOnRefreshListener(this);

        // The spinner colour comes from the colorAccent attribute, with 0 when nothing is found;
        // the TypedArray is recycled as soon as the colour is read.
        final TypedValue mTypedValue = new TypedValue();
        TypedArray mArray = context.obtainStyledAttributes(mTypedValue.data,
                new int[]{R.attr.colorAccent});
        int colorAccent = mArray.getColor(0, 0);
        mArray.recycle();
        setColorSchemeColors(colorAccent);

        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mRecyclerView.addOnScrollListener(new ScrollListener());
    }

    /**
     * Serves both the pull gesture and refreshPage; a RefreshHandler must be set before either
     * happens.
     */
    @Override
    public void onRefresh() {
        mRefreshHandler.onRefresh();
    }

    /**
     * The footer turns to loading before the handler is called, so further checkNextPage calls
     * during the load do nothing; the footer is always the last wrapped row.
     */
    private void nextPage() {
        mFootState = FootState.loading;
        mAdapter.notifyItemChanged(mAdapter.getItemCount() - 1);
        mRefreshHandler.onNext(mCurrentPage + 1);
    }

    /**
     * Fires only when idle, the list isn't empty and the footer is the last visible row; e.g. with
     * 21 wrapped rows it fires once position 20 is on screen.
     */
    public void checkNextPage() {
        if (mFootState == FootState.wait && mLayoutManager.getItemCount() > 0
                && mLayoutManager.findLastVisibleItemPosition() == mLayoutManager.getItemCount() - 1) {
            nextPage();
        }
    }

    /**
     * onNext gets the page to fetch, starting at 2; the implementation reports back through
     * nextFinish or nextEnd, and onRefresh through refreshFinish.
     */
    public interface RefreshHandler<T> {
        void onRefresh();

        void onNext(int page);
    }

    /**
     * Adds a footer at the last position; earlier positions map one-to-one to the caller's. No
     * observer is registered on the caller's adapter, so changes reach the list only through
     * refreshFinish and nextFinish.
     */
    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Caller view types pass through unchanged, so they must differ from this value or their
         * rows would be built as footers.
         */
        private final int TYPE_FOOT = 0x1001;

        @Override
        public int getItemViewType(int position) {
            if (position == getItemCount() - 1) {
                return TYPE_FOOT;
            }

            return oAdapter.getItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case TYPE_FOOT:
                    holder = new FootViewHolder(inflater.inflate(R.layout.refresh_foot, parent,
                            false));
                    break;
                default:
                    holder = oAdapter.onCreateViewHolder(parent, viewType);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Footers are recognised by holder class rather than position; in wait state the row
            // keeps its space but is invisible.
            if (holder instanceof FootViewHolder) {
                switch (mFootState) {
                    case wait:
                        holder.itemView.setVisibility(INVISIBLE);
                        break;
                    case loading:
                        holder.itemView.setVisibility(VISIBLE);
                        ((FootViewHolder) holder).progressBar.setVisibility(VISIBLE);
                        ((FootViewHolder) holder).textView.setText("正在加载");
                        ((FootViewHolder) holder).itemView.setOnClickListener(null);
                        break;
                    // Failure makes the footer tappable, and a tap retries the same page through
                    // nextPage.
                    case fail:
                        holder.itemView.setVisibility(VISIBLE);
                        ((FootViewHolder) holder).progressBar.setVisibility(View.GONE);
                        ((FootViewHolder) holder).textView.setText("加载失败，点击重新加载");
                        ((FootViewHolder) holder).itemView
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        nextPage();
                                    }
                                });
                        break;
                    case end:
                        holder.itemView.setVisibility(VISIBLE);
                        ((FootViewHolder) holder).progressBar.setVisibility(View.GONE);
                        ((FootViewHolder) holder).textView.setText("已全部加载完成");
                        ((FootViewHolder) holder).itemView.setOnClickListener(null);
                        break;
                }
            } else {
                oAdapter.onBindViewHolder(holder, position);
            }
        }

        @Override
        public int getItemCount() {
            // An empty caller adapter gives 0 rows, so no footer appears and refreshFinish can
            // show the empty view.
            int oItemCount = oAdapter.getItemCount();
            if (oItemCount == 0) {
                return 0;
            }

            // one extra row for the footer
            return oItemCount + 1;
        }

        @Override
        public long getItemId(int position) {
            // The footer reports id -1; every other row uses the caller's id.
            if (position == getItemCount() - 1) {
                return -1;
            }
            return oAdapter.getItemId(position);
        }

        private class FootViewHolder extends RecyclerView.ViewHolder {
            ProgressBar progressBar;
            TextView textView;

            public FootViewHolder(View itemView) {
                super(itemView);

                progressBar = (ProgressBar) itemView.findViewById(R.id.refresh_foot_pb);
                textView = (TextView) itemView.findViewById(R.id.refresh_foot_text);
            }
        }
    }

    /**
     * Pull-to-refresh is enabled only at the top of the list: no rows, row 0 laid out at y 0, or
     * row 0 fully visible; elsewhere a downward drag scrolls the list instead.
     */
    private class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            View firstView = mLayoutManager.findViewByPosition(0);
            if (mLayoutManager.getItemCount() == 0 || (firstView != null && firstView.getY() == 0)
                    || mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                setEnabled(true);
            } else {
                setEnabled(false);
            }

            // Every scroll event rechecks paging, so scrolling the footer into view starts the
            // next load.
            checkNextPage();
        }
    }
}
