/*
 * Wraps a RecyclerView in a RelativeLayout inside this SwipeRefreshLayout and handles
 * pull-to-refresh and paging through a RefreshHandler. The caller sets an adapter and a handler,
 * then reports each request's outcome with refreshFinish, nextFinish or nextEnd. Those methods
 * update mFootState, mCurrentPage and mTotalItemCount and notify a wrapping adapter, which adds
 * one footer row after the caller's items and draws it from mFootState. The scroll listener calls
 * checkNextPage, which asks for the next page when the footer is the last visible row and the
 * state is wait. It also turns pull-to-refresh on or off depending on whether the first row is at
 * the top.
 */
package com.prireno.hunlimaomerchant.widget;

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

import com.prireno.hunlimaomerchant.R;

/**
 * 封装下拉刷新和上拉分页功能
 * 需要适配器
 */
public class RefreshRecyclerView extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener, NestedScrollingParent, NestedScrollingChild {
    public RecyclerView mRecyclerView;
    protected LinearLayoutManager mLayoutManager;
    private View mEmptyView;//空布局
    private ViewGroup mRootViewGroup;//根布局
    /**
     * The last page that loaded. A successful refresh resets it to 1, and onNext is always asked
     * for mCurrentPage + 1.
     */
    private int mCurrentPage = 1;
    /**
     * The wrapped count, footer included, after the last successful load; nextFinish uses it to
     * find where the new rows start.
     */
    private int mTotalItemCount = 0;//原始列表的长度
    /**
     * Gates paging, since only wait lets checkNextPage request a page, and decides what the footer
     * shows.
     */
    private FootState mFootState = FootState.wait;//foot状态,不是指初始等待，指不需要更新state
    private RecyclerView.Adapter oAdapter;
    private Adapter mAdapter;
    private RefreshHandler mRefreshHandler;

    public RefreshRecyclerView(Context context) {
        this(context, null);
    }

    public RefreshRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet);
    }

    /**
     * Must run before refreshFinish, nextFinish, nextEnd or any scrolling, because mAdapter stays
     * null until then; each call builds a new wrapper.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        oAdapter = adapter;
        mAdapter = new Adapter();
        mRecyclerView.setAdapter(mAdapter);//给recycle设置上适配器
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

    /**
     * 加入空布局
     *
     * @param layoutId 空布局的id
     */
    public void setEmptyView(int layoutId) {
        // The root is passed only to build layout params; the view is attached by
        // setEmptyView(View).
        setEmptyView(LayoutInflater.from(getContext()).inflate(layoutId, mRootViewGroup, false));
    }


    /**
     * A replacement empty view keeps the visibility of the one it replaces, and the first one
     * starts GONE. With null, the old view is only removed from the layout.
     */
    public void setEmptyView(View view) {
        int visible = View.GONE;
        if (mEmptyView != null) {
            visible = mEmptyView.getVisibility();//如果空布局原来就已经存在，则需要记下就空布局的可见状态
            mRootViewGroup.removeView(mEmptyView);

        }
        if (view != null) {
            mEmptyView = view;
            // A view that already has a parent stays where it is; only a parentless view is
            // centered in the root.
            if (view.getParent() == null) {
                //默认添加到middle组件
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                mRootViewGroup.addView(mEmptyView, layoutParams);
            }
            mEmptyView.setVisibility(visible);//第一次添加进入的话，设置为gone
        }

    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.addItemDecoration(decoration);
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        mRecyclerView.setItemAnimator(animator);
    }


    /**
     * 执行刷新,主要改变动画状态
     */
    public void refreshPage() {
        // The spinner is switched on in a post, so it also works before layout, while onRefresh
        // calls the handler at once.
        post(() -> setRefreshing(true));
        onRefresh();
    }


    /**
     * @param isSuccess 刷新是否成功
     */
    public void refreshFinish(boolean isSuccess) {
        // Reset on both outcomes so that scrolling can ask for pages again after a failed refresh.
        mFootState = FootState.wait;//不一定要在成功后再更改,请求错误直接就是wait加载失败
        if (isSuccess) {
            mRecyclerView.requestLayout();
            mAdapter.notifyDataSetChanged();//刷新成功则重新填充item的内容
            mCurrentPage = 1;//刷新重置page为1
            // Example: 10 data rows plus the footer gives 11; an empty list gives 0.
            mTotalItemCount = mAdapter.getItemCount();//一个固定值
            // If the first page does not fill the screen, the footer is already visible, so this
            // asks for page 2 straight away.
            checkNextPage();
        }
        // Posted so that it runs after the setRefreshing(true) posted by refreshPage; scrolling to
        // the top happens only after a success.
        post(() -> {
            setRefreshing(false);
            if (isSuccess) {
                mRecyclerView.scrollToPosition(0);
            }
        });
        // The wrapped count is 0 only when the caller's adapter is empty, so the empty view shows
        // exactly then.
        if (mEmptyView != null) {
            if (mAdapter.getItemCount() == 0) {
                mEmptyView.setVisibility(VISIBLE);
            } else {
                mEmptyView.setVisibility(GONE);
            }
        }
    }


    /**
     * 下一页请求的返回结果
     *
     * @param isSuccess boolean 如果请求成功,需要更新totalItemCount
     */
    public void nextFinish(boolean isSuccess) {
        if (isSuccess) {
            mFootState = FootState.wait;
            mRecyclerView.requestLayout();
            // Example: with 10 rows plus the footer (11) and 10 new rows, this rebinds position
            // 10, then inserts 10 rows at 11, giving 21.
            mAdapter.notifyItemChanged(mTotalItemCount - 1);//原footer位置现在是数据行
            mAdapter.notifyItemRangeInserted(mTotalItemCount, mAdapter.getItemCount() - mTotalItemCount);//刷新当前新添加item的内容
            mCurrentPage++;
            mTotalItemCount = mAdapter.getItemCount();//重新获取list的总长度
            checkNextPage();//如果没有滑到底部就往后继续添加
        } else {
            // Only the footer is rebound, to show the retry text; mCurrentPage is unchanged, so a
            // retry asks for the same page again.
            mFootState = FootState.fail;
            mRecyclerView.requestLayout();
            mAdapter.notifyItemChanged(mAdapter.getItemCount() - 1);
        }
    }


    /**
     * 下一页完毕
     */
    public void nextEnd() {
        // From here checkNextPage never fires, because the state is not wait, until refreshFinish
        // sets it back.
        mFootState = FootState.end;
        mRecyclerView.requestLayout();
        mAdapter.notifyItemChanged(mAdapter.getItemCount() - 1);
    }

    /**
     * Null is ignored. Only LinearLayoutManager is accepted because the paging and scroll checks
     * call its findLast and findFirst position methods.
     */
    public void setLayoutManager(LinearLayoutManager layoutManager) {
        if (layoutManager != null) {
            mLayoutManager = layoutManager;
            mRecyclerView.setLayoutManager(layoutManager);
        }
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    private void init(Context context, AttributeSet attributeSet) {
        ViewGroup.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mRootViewGroup = new RelativeLayout(getContext());
        addView(mRootViewGroup, layoutParams);//添加RelativeLayout作为根布局
        //再根布局里添加RecyclerView
        mRecyclerView = new RecyclerView(context);//新建Recycle,
        mRootViewGroup.addView(mRecyclerView, layoutParams);
        //此处需要封装处理在外围设置padding之后的逻辑，剥离padding
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        setPadding(0, 0, 0, 0);//剥离padding
        mRecyclerView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);//添加padding
        //----至此自身添加上RecyclerView到master-----

        setOnRefreshListener(this);//主要封装模块，自己负责刷新监听
        //设置主题色，和edittext获取焦点一样，都可以活得主题色
        TypedValue typedValue = new TypedValue();
        // Reads colorAccent from the context's theme, falling back to 0, and uses it as the
        // refresh spinner color.
        TypedArray a = context.obtainStyledAttributes(typedValue.data, new int[]{R.attr.colorAccent});
        int color = a.getColor(0, 0);
        a.recycle();
        setColorSchemeColors(color);

        // The default vertical manager; setLayoutManager swaps it while keeping mLayoutManager in
        // sync.
        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);//新建自身的mLayoutManager
        mRecyclerView.setLayoutManager(mLayoutManager);//获取默认的管理器
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());//增删的默认动画
        mRecyclerView.addOnScrollListener(new ScrollListener());//添加滚动衔接器
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Setting loading stops scroll-triggered paging while a refresh is running.
        // mRefreshHandler must be set before a refresh.
        mFootState = FootState.loading;//下拉刷新尾部也需要转圈
        mRefreshHandler.onRefresh();
    }

    /**
     * 上滑动加载下一页
     */
    private void nextPage() {
        // Posted; the footer is rebound to its spinner before the handler is asked for the next
        // page number.
        post(() -> {
            mFootState = FootState.loading;
            mAdapter.notifyItemChanged(mAdapter.getItemCount() - 1);
            mRefreshHandler.onNext(mCurrentPage + 1);//下一页页码
        });
    }


    /**
     * Example: with 11 wrapped rows and the last visible position at 10, the footer is on screen
     * and state is wait, so nextPage runs.
     */
    public void checkNextPage() {
        if (mFootState == FootState.wait
                && mLayoutManager.getItemCount() > 0
                && mLayoutManager.findLastVisibleItemPosition() == mLayoutManager.getItemCount() - 1) {
            nextPage();
        }
    }


    public enum FootState {wait, loading, fail, end}

    public interface RefreshHandler<T> {
        void onRefresh();

        void onNext(int page);
    }

    /**
     * 接口代理模式
     * 目标：把适配器封装在内部，把复杂的respond逻辑和页码暴露给外部
     */
    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Must not equal any view type returned by the caller's adapter.
         */
        private final int TYPE_FOOT = 4097;

        @Override
        public int getItemViewType(int position) {
            // The footer is always the last position; with no data the count is 0, so there is no
            // footer.
            if (position == getItemCount() - 1) {
                return TYPE_FOOT;
            }
            return oAdapter.getItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            switch (viewType) {
                case TYPE_FOOT:
                    viewHolder = new FootViewHolder(layoutInflater.inflate(R.layout.refresh_foot, parent, false));
                    break;
                default:
                    viewHolder = oAdapter.onCreateViewHolder(parent, viewType);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof FootViewHolder) {
                switch (mFootState) {
                    case wait:
                        // INVISIBLE instead of GONE keeps the footer's height, so it can still
                        // count as the last visible row.
                        holder.itemView.setVisibility(View.INVISIBLE);//底部的容器会占用高度
                        break;
                    case loading:
                        holder.itemView.setVisibility(View.VISIBLE);
                        ((FootViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
                        ((FootViewHolder) holder).textView.setText("正在加载");
                        holder.itemView.setOnClickListener(null);
                        break;
                    case fail:
                        holder.itemView.setVisibility(View.VISIBLE);
                        ((FootViewHolder) holder).progressBar.setVisibility(View.GONE);
                        ((FootViewHolder) holder).textView.setText("加载失败，点击重新加载");
                        // Retrying runs nextPage again, which sets loading and requests
                        // mCurrentPage + 1.
                        holder.itemView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                nextPage();
                            }
                        });
                        break;
                    case end:
                        holder.itemView.setVisibility(View.VISIBLE);
                        ((FootViewHolder) holder).progressBar.setVisibility(View.GONE);
                        ((FootViewHolder) holder).textView.setText("已全部加载完成");
                        holder.itemView.setOnClickListener(null);
                        break;
                }
            } else {
                oAdapter.onBindViewHolder(holder, position);
            }
        }

        @Override
        public int getItemCount() {
            int number = oAdapter.getItemCount();
            // Example: 10 data rows give 11; 0 gives 0, so an empty list shows no footer.
            return number == 0 ? 0 : number + 1;
        }

        @Override
        public long getItemId(int position) {
            if (position == getItemCount() - 1) {
                // The footer gets id -1; the other positions pass through to the caller's adapter.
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
     * 监听recycle滚动事件
     * 此处的滚动事件优先级高于下拉刷新，然后本类集成了SwipeRefreshLayout，会拦截所有的触摸事件
     * 所以这里我们需要自己实现一个衔接器，监听滚动事件，然后拦截事件
     */
    class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            View itemView0 = mLayoutManager.findViewByPosition(0);
            // Refresh is enabled only when the list is empty, the first row's view sits at Y 0, or
            // the first row is fully visible, so pulling down in mid-list scrolls instead of
            // refreshing.
            if (mLayoutManager.getItemCount() == 0 || (itemView0 != null && itemView0.getY() == 0 ) || mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                setEnabled(true);
            } else {
                setEnabled(false);
            }
            // Posted so that the paging check runs after the current scroll pass has finished
            // laying out rows.
            RefreshRecyclerView.this.post(() -> checkNextPage());
        }
    }


}
