/*
 * A ListView with a pull-down refresh header and a load-more footer, both driven by small state
 * machines. Touch events feed doActionDown, doActionMove and doActionUp, which track how far the
 * user has dragged from the top and step the header through normal, pull, release and loading
 * states. Separately, the view listens to its own scrolling: reaching the last row while idle
 * triggers onLoadMore, and changes in the first visible row drive the title-hide callbacks.
 * Callers must report back through onRefreshComplete and onLoadMoreComplete, which return both
 * state machines to rest; lock and unlock calls gate each action.
 */
package cn.com.garlevel.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.garlevel.common.R;
import cn.com.garlevel.common.utils.NetworkUtil;

@android.annotation.SuppressLint("ShowToast")
public class VPullListView extends ListView implements View.OnClickListener, AbsListView.OnScrollListener {

    /**
     * Header states; LV_LOCING shows the spinner without calling the refresh listener and is
     * entered only from onRefresh while isNeedLoc is set.
     */
    private enum DListViewState {
        LV_NORMAL, LV_PULL_REFRESH, LV_RELEASE_REFRESH, LV_LOADING, LV_LOCING
    }

    /**
     * Footer states; loadMore, onClick and the scroll-end trigger all require LV_NORMAL, so
     * LV_LOADING and LV_OVER both block new load-more requests.
     */
    private enum DListViewLoadingMore {
        LV_NORMAL, LV_LOADING, LV_OVER;
    }

    /**
     * Drag distance is divided by this, so the header moves half as far as the finger.
     */
    private static final int RATIO = 2;
    private View mHeadView;// 顶部view
    private View mFootView;// 底部view
    private View mLoadMoreView;// loadmore btn
    private View mLoadingView;// loading layout
    private TextView mLoadMoreTextView;// loadmore的文字view
    private TextView loadingTextView;// loading的文字view
    private ImageView mArrowImageView;
    private TextView headStatusView;
    private ProgressBar mHeadProgressBar;
    private ProgressBar loadingProgressBar;
    private Animation animation;
    private Animation reverseAnimation;
    private int mHeadViewHeight;
    /**
     * Starts at -1 so no drag is recorded as a pull until onScroll has reported that row 0 is the
     * first visible row.
     */
    private int mFirstItemIndex = -1;
    private int mStartY;
    /**
     * Finger movement since the previous event, measured against mMotionY, which is updated on
     * every down and move.
     */
    private int mDeltaY;
    private int mMoveY;
    private float mMotionY;
    /**
     * True once a drag that began with row 0 at the top is being tracked; cleared on up or cancel.
     */
    private boolean mIsRecord = false;
    private DListViewState mlistViewState = DListViewState.LV_NORMAL;
    private DListViewLoadingMore loadingMoreState = DListViewLoadingMore.LV_NORMAL;
    /**
     * Set when the drag shrinks from the release range back into the pull range, so the arrow
     * plays the reverse rotation once.
     */
    private boolean mBack = false;
    /**
     * While false, onTouchEvent consumes events without passing them to ListView, which stops the
     * list from scrolling.
     */
    private boolean isScroller = true;// 是否可以scroller
    private boolean isLock = false;// 是否锁定刷新
    private boolean isUnLoad = false;// 是否锁定loadmore
    private boolean isNeedLoc = false;// 是否需要显示定位的提示，为true，表示再显示被锁定时提示正在定位
    private OnRefreshLoadingMoreListener onRefreshLoadingMoreListener;
    private ListViewScrollListener listener;

    private int xLast;
    private int xDistance;
    private int yLast;
    private int yDistance;
    private int curX;
    private int curY;
    private Context context;
    private ListHideTitleListener hideTitleListener;
    private int lastVisibleItemPosition;// 标记上次滑动位置
    private int visibleItemCount;// 当前能看见的单页数目
    private boolean scrollFlag = false;// 标记是否滑动

    public  VPullListView(Context context) {
        super(context, null);
        initDragListView(context);
        this.context = context;
        setCacheColorHint(0);
        // Transparent cache colour hint and no overscroll glow, so the header and the list
        // background show through.
        if (Build.VERSION.SDK_INT >= 9)
            setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    public  VPullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDragListView(context);
        this.context = context;
        setCacheColorHint(0);
        if (Build.VERSION.SDK_INT >= 9)
            setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    public  void setHideTitleListener(ListHideTitleListener hideTitleListener) {
        this.hideTitleListener = hideTitleListener;
    }

    public  void setOnRefreshListener(OnRefreshLoadingMoreListener onRefreshLoadingMoreListener) {
        this.onRefreshLoadingMoreListener = onRefreshLoadingMoreListener;
    }

    public  void setOnSorllListener(ListViewScrollListener listener) {
        this.listener = listener;
    }

    public  interface OnRefreshLoadingMoreListener {
        public void onRefresh();

        public void onLoadMore();
    }

    public  interface ListViewScrollListener {
        public void OnGoTop(boolean isTop);
    }

    public  void lockRefresh() {
        isLock = true;
    }

    public  void unLockRefresh() {
        isLock = false;
    }

    public  void lockLoadMore() {
        isUnLoad = true;
        // Locking load-more puts the footer into its over state so later scroll-end and click
        // triggers find it not idle.
        updateLoadMoreViewState(DListViewLoadingMore.LV_OVER);
    }

    public  void unLockLoadMore() {
        isUnLoad = false;
        updateLoadMoreViewState(DListViewLoadingMore.LV_NORMAL);
    }

    /**
     * 锁定刷新后是否需要显示“正在定位”的提示可调用此方法
     */
    public  void lockLoc() {
        isNeedLoc = true;
    }

    /**
     * 解锁刷新后是否需要显示“正在定位”的提示可调用此方法
     */
    public  void unLockLoc() {
        isNeedLoc = false;
    }

    /**
     * The footer is set to LV_NORMAL when true and to LV_OVER when false; LV_NORMAL is the only
     * state in which load-more may start.
     */
    public  void changeFooter(boolean isShowVipFooter) {
        if (isShowVipFooter) {
            updateLoadMoreViewState(DListViewLoadingMore.LV_NORMAL);
        } else {
            updateLoadMoreViewState(DListViewLoadingMore.LV_OVER);
        }
    }

    /**
     * Both views are built before this view registers itself as its own scroll listener; the
     * footer then starts in the over state.
     */
    private  void initDragListView(Context context) {
        initHeadView(context);
        initLoadMoreView(context);
        setOnScrollListener(this);
        changeFooter(false);
    }

    private  void initHeadView(Context context) {
        // In the layout editor no header is inflated and mHeadView stays null.
        if (isInEditMode()) {
            return;
        }
        mHeadView = LayoutInflater.from(context).inflate(R.layout.view_pulllist_header, null);
        mArrowImageView = (ImageView) mHeadView.findViewById(R.id.head_arrowImageView);
        headStatusView = (TextView) mHeadView.findViewById(R.id.head_tipsTextView);
        mArrowImageView.setMinimumWidth(60);
        mHeadProgressBar = (ProgressBar) mHeadView.findViewById(R.id.head_progressBar);
        measureView(mHeadView);
        mHeadViewHeight = mHeadView.getMeasuredHeight(); // head view的高度
        // A negative top padding equal to the measured height pulls the header fully above its own
        // bounds; dragging later reduces this padding to reveal it.
        mHeadView.setPadding(0, -1 * mHeadViewHeight, 0, 0);// 在屏幕外方法顶部进行初始化
        initAnimation();
    }

    private  void initLoadMoreView(Context context) {
        mFootView = LayoutInflater.from(context).inflate(R.layout.view_pulllist_footer, null);
        mLoadMoreView = mFootView.findViewById(R.id.load_more_view);
        mLoadMoreTextView = (TextView) mFootView.findViewById(R.id.load_more_tv);
        mLoadingView = mFootView.findViewById(R.id.loading_layout);
        loadingTextView = (TextView) mFootView.findViewById(R.id.loading_text);
        loadingProgressBar = (ProgressBar) mFootView.findViewById(R.id.loading_progressbar);
        mLoadMoreView.setOnClickListener(this);
        addFooterView(mFootView, null, false);
    }

    private  void initAnimation() {
        // The arrow turns 180 degrees about its centre in 250 ms and keeps its end angle;
        // reverseAnimation turns it back.
        animation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(250);
        animation.setFillAfter(true);
        reverseAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        reverseAnimation.setInterpolator(new LinearInterpolator());
        reverseAnimation.setDuration(250);
        reverseAnimation.setFillAfter(true);
    }

    /**
     * 这个方法可以分析view将要实现的宽高，父的宽高和view本身对宽度的需求 将要实现的大小 参数一：父的view的宽度 参数二：父的高度 参数三：view 的宽度
     */
    private  void measureView(View child) {
        // Measures the header before it has a parent so its natural height is known; a missing
        // LayoutParams is treated as full width and wrap-content height.
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null)
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // A fixed layout height is measured exactly; otherwise UNSPECIFIED lets the view report
        // its full content height.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);// 负责设置子控件的测量模型和大小
    }

    private  void action_down(float y) {
        mMotionY = y;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Remembers where the touch started so later moves can be compared on each axis.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xLast = (int) ev.getX();
                yLast = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                curX = (int) ev.getX();
                curY = (int) ev.getY();
                xDistance = Math.abs(curX - xLast);
                yDistance = Math.abs(curY - yLast);
                // When horizontal travel exceeds vertical travel, the list declines to intercept,
                // leaving the gesture to its child views.
                if (xDistance > yDistance) {// 横动交给子控件
                    return false;
                }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final float y = ev.getY();
        final int action = ev.getAction();
        final int actionMask = action & MotionEvent.ACTION_MASK;
        // While a load-more is running or refresh is locked, pull handling is skipped and the
        // event goes straight to ListView.
        if (loadingMoreState == DListViewLoadingMore.LV_LOADING || isLock) {
            return super.onTouchEvent(ev);
        }
        switch (actionMask) {
            case MotionEvent.ACTION_DOWN:// 向下拉动
                doActionDown(ev);
                action_down(y);
                break;
            case MotionEvent.ACTION_MOVE: // 滑动事件的监听
                doActionMove(ev);
                // mDeltaY is computed against the previous event's y before action_down stores the
                // new one, giving the movement since that event.
                mDeltaY = (int) (y - mMotionY);
                action_down(y);
                break;
            case MotionEvent.ACTION_UP: // 松手事件的监听
            case MotionEvent.ACTION_CANCEL:
                doActionUp(ev);
                final int titleResId = (int) this.getResources().getDimension(R.dimen.titlebar_height_move) / 2;
                if (!mIsRecord && mDeltaY >= 0) {
                }
                break;
        }
        // Returning true without calling super keeps the event but stops ListView from scrolling
        // during that part of the drag.
        if (isScroller) {
            return super.onTouchEvent(ev);
        } else {
            return true;
        }
    }

    /**
     * A pull is only tracked when the first visible row is row 0; otherwise the touch is an
     * ordinary scroll.
     */
    void doActionDown(MotionEvent event) {
        if (!mIsRecord && mFirstItemIndex == 0) {
            mStartY = (int) event.getY();// 触摸处的Y坐标
            mIsRecord = true;
        }
    }

    /**
     * Also starts tracking mid-gesture, so a drag that reaches the top of the list while moving
     * becomes a pull from that point.
     */
    void doActionMove(MotionEvent event) {
        mMoveY = (int) event.getY();
        if (!mIsRecord && mFirstItemIndex == 0) {
            mStartY = (int) event.getY();
            mIsRecord = true;
        }
        if (!mIsRecord || mlistViewState == DListViewState.LV_LOADING)// 正处于到点刷新时
            return;
        // For example, starting at y 100 and moving to y 340 gives tempY 120; with a header 80 px
        // high, its top padding becomes 40 and the state becomes release-to-refresh because 120
        // exceeds 80.
        int tempY = (mMoveY - mStartY) / RATIO;// 对这个移动的距离进行一个操作
        // Movement smaller than the listview_offset_y dimension leaves the header and state
        // untouched.
        if (tempY < (int) context.getResources().getDimension(R.dimen.listview_offset_y))// 如果滑动的距离太小，返回
            return;
        switch (mlistViewState) {
            case LV_NORMAL: // 原始状态
                if (tempY > 0) {// 向下滑动把headview显示
                    mHeadView.setVisibility(View.VISIBLE);
                    // Top padding tempY minus header height uncovers the header by tempY pixels.
                    mHeadView.setPadding(0, tempY - mHeadViewHeight, 0, 0);
                    switchViewState(DListViewState.LV_PULL_REFRESH);
                } else {
                    switchViewState(DListViewState.LV_NORMAL);
                }
                break;
            case LV_PULL_REFRESH: // 下拉状态
                mHeadView.setPadding(0, tempY - mHeadViewHeight, 0, 0);
                // Dragging back above the start point returns to normal and turns off list
                // scrolling until the finger lifts.
                if (tempY < 0) {
                    isScroller = false;
                    switchViewState(DListViewState.LV_NORMAL);
                } else if (tempY > mHeadViewHeight) {
                    switchViewState(DListViewState.LV_RELEASE_REFRESH);
                }
                break;
            case LV_RELEASE_REFRESH:
                mHeadView.setPadding(0, tempY - mHeadViewHeight, 0, 0);
                // Moving back within the header height returns to the pull state and marks mBack
                // so the arrow turns back.
                if (tempY >= 0 && tempY <= mHeadViewHeight) {
                    mBack = true;
                    switchViewState(DListViewState.LV_PULL_REFRESH);
                } else if (tempY < 0) {
                    switchViewState(DListViewState.LV_NORMAL);
                }
                break;
        }
    }

    /**
     * Releasing always clears tracking and restores scrolling; a refresh already in progress is
     * left alone.
     */
    public  void doActionUp(MotionEvent event) {
        mIsRecord = false;
        isScroller = true;
        mBack = false;
        if (mlistViewState == DListViewState.LV_LOADING) {
            return;
        }
        switch (mlistViewState) {
            case LV_NORMAL:
                break;
            case LV_PULL_REFRESH:
                // A pull that did not reach the release range hides the header again.
                mHeadView.setPadding(0, -1 * mHeadViewHeight, 0, 0);
                switchViewState(DListViewState.LV_NORMAL);
                break;
            case LV_RELEASE_REFRESH:
                // The footer state is reset here so the check in onRefresh, which refuses while
                // loadingMoreState is LV_LOADING, passes.
                if (!isUnLoad) {
                    loadingMoreState = DListViewLoadingMore.LV_NORMAL;
                } else {
                    loadingMoreState = DListViewLoadingMore.LV_OVER;
                }
                // Zero padding shows the whole header while the refresh runs.
                mHeadView.setPadding(0, 0, 0, 0);
                switchViewState(DListViewState.LV_LOADING);
                onRefresh();
                break;
        }
    }

    /**
     * Updates the arrow, spinner and status text for the new state, then records it; the stored
     * state is what doActionMove, doActionUp and loadMore check.
     */
    private  void switchViewState(DListViewState state) {
        switch (state) {
            case LV_NORMAL:
                mArrowImageView.clearAnimation();
                mArrowImageView.setImageResource(R.drawable.ic_pulltorefresh_arrow);
                headStatusView.setText(R.string.pull_to_refresh_pull_label);
                break;
            case LV_RELEASE_REFRESH: // 松开刷新
                mHeadProgressBar.setVisibility(View.GONE);
                mArrowImageView.setVisibility(View.VISIBLE);
                mArrowImageView.clearAnimation();
                mArrowImageView.startAnimation(animation);
                headStatusView.setText(R.string.pull_to_refresh_release_label);
                break;
            case LV_PULL_REFRESH:// 下拉刷新
                mHeadProgressBar.setVisibility(View.GONE);
                mArrowImageView.setVisibility(View.VISIBLE);
                mArrowImageView.clearAnimation();
                if (mBack) {// 如果收回前一个是释放刷新
                    mBack = false;
                    mArrowImageView.clearAnimation();
                    mArrowImageView.startAnimation(reverseAnimation);
                }
                headStatusView.setText(R.string.pull_to_refresh_pull_label);
                break;
            case LV_LOADING:// 正在刷新
                mHeadProgressBar.setVisibility(View.VISIBLE);
                mArrowImageView.clearAnimation();
                mArrowImageView.setVisibility(View.GONE);
                mHeadView.setVisibility(View.VISIBLE);
                headStatusView.setText(R.string.pull_to_refresh_refreshing_label);
                break;
            case LV_LOCING:
                mHeadProgressBar.setVisibility(View.VISIBLE);
                mArrowImageView.clearAnimation();
                mArrowImageView.setVisibility(View.GONE);
                break;
        }
        // The state is stored after the views change, so each case sees the previous state in
        // mlistViewState.
        mlistViewState = state;
    }

    /**
     * Starts a refresh from code, with the header fully shown; with no network it only shows a
     * toast and changes no state.
     */
    public  void refresh() {
        if (!NetworkUtil.detect(context)) {
            Toast.makeText(getContext(), getResources().getString(R.string.check_network), Toast.LENGTH_LONG).show();
            return;
        }
        mHeadView.setPadding(0, 0, 0, 0);
        onRefresh();
    }

    private  void onRefresh() {
        // Refresh is refused while a load-more is running, so the two callbacks never start
        // together from this path.
        if (onRefreshLoadingMoreListener != null && loadingMoreState != DListViewLoadingMore.LV_LOADING) {// 刷新接口不为空，状态不处于loading
            if (!isNeedLoc) {
                switchViewState(DListViewState.LV_LOADING);// 切换刷新的状态
                onRefreshLoadingMoreListener.onRefresh();
            } else {
                // While isNeedLoc is set, the header only shows the locating spinner and the
                // listener is not called.
                if (context != null) {// 定位中
                    switchViewState(DListViewState.LV_LOCING);// 切换刷新的状态
                } else {
                    switchViewState(DListViewState.LV_LOADING);// 切换刷新的状态
                    onRefreshLoadingMoreListener.onRefresh();
                }
            }
        }
    }

    /**
     * Must be called by the listener once refreshing ends; it hides the header and restores the
     * footer to idle or over depending on the load-more lock.
     */
    public  void onRefreshComplete() {
        mHeadView.setPadding(0, -1 * mHeadViewHeight, 0, 0);
        mHeadView.setVisibility(View.GONE);
        switchViewState(DListViewState.LV_NORMAL);
        if (!isUnLoad) {
            updateLoadMoreViewState(DListViewLoadingMore.LV_NORMAL);
        } else {
            updateLoadMoreViewState(DListViewLoadingMore.LV_OVER);
        }
    }

    /**
     * Called after onLoadMore finishes; pass true when no more items exist so the footer stays in
     * the over state.
     */
    public  void onLoadMoreComplete(boolean isOver) {
        if (!isOver) {
            updateLoadMoreViewState(DListViewLoadingMore.LV_NORMAL);
        } else {
            updateLoadMoreViewState(DListViewLoadingMore.LV_OVER);
        }
    }

    /**
     * Sets the footer views for the new state and records it in loadingMoreState, which gates
     * every load-more trigger.
     */
    private  void updateLoadMoreViewState(DListViewLoadingMore state) {
        switch (state) {
            // In the idle state the whole footer is hidden; only LV_LOADING makes it visible.
            case LV_NORMAL:
                mFootView.setVisibility(View.GONE);
                mLoadMoreView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.GONE);
                mLoadMoreTextView.setVisibility(View.GONE);
                break;
            case LV_LOADING:
                mFootView.setVisibility(View.VISIBLE);
                mLoadMoreView.setVisibility(View.VISIBLE);
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadMoreTextView.setVisibility(View.GONE);
                mLoadMoreView.setVisibility(View.VISIBLE);
                loadingTextView.setVisibility(View.VISIBLE);
                loadingProgressBar.setVisibility(View.VISIBLE);
                break;
            case LV_OVER:
                mFootView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.GONE);
                mLoadMoreView.setVisibility(View.VISIBLE);
                mLoadMoreTextView.setVisibility(View.GONE);
                break;
        }
        loadingMoreState = state;
    }

    /**
     * Both loading states must be idle; with load-more locked the footer is forced to over instead
     * of calling the listener.
     */
    public  void loadMore() {
        if (!NetworkUtil.detect(context)) {
            Toast.makeText(getContext(), getResources().getString(R.string.check_network), Toast.LENGTH_LONG).show();
            // On a network failure the footer returns to idle, so a later attempt can start a new
            // load.
            onLoadMoreComplete(false);
            return;
        }
        if (onRefreshLoadingMoreListener != null && loadingMoreState == DListViewLoadingMore.LV_NORMAL && mlistViewState == DListViewState.LV_NORMAL) {
            if (isUnLoad) {
                onLoadMoreComplete(true);
                return;
            }
            updateLoadMoreViewState(DListViewLoadingMore.LV_LOADING);
            onRefreshLoadingMoreListener.onLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            // The scroll has stopped on the last row; the footer counts as a row, so it must be in
            // view.
            if (view.getLastVisiblePosition() == view.getCount() - 1) {// 如果滚动到最下边，listview显示最后一个item的位置
                if (isUnLoad) {
                    onLoadMoreComplete(true);
                    return;
                }
                if (!NetworkUtil.detect(context)) {
                    Toast.makeText(getContext(), getResources().getString(R.string.check_network), Toast.LENGTH_LONG).show();
                    onLoadMoreComplete(false);
                    return;
                }

                if (onRefreshLoadingMoreListener != null && loadingMoreState == DListViewLoadingMore.LV_NORMAL && mlistViewState == DListViewState.LV_NORMAL) {
                    updateLoadMoreViewState(DListViewLoadingMore.LV_LOADING);
                    onRefreshLoadingMoreListener.onLoadMore();
                }
            }
            if (listener != null) {
                // Reports true once the first visible index reaches twice the visible count minus
                // one: with 5 rows visible, index 9 gives 9 + 5 = 14, which meets 5 * 3 - 1 = 14.
                if (mFirstItemIndex + visibleItemCount >= visibleItemCount * 3 - 1) {
                    listener.OnGoTop(true);
                } else {
                    listener.OnGoTop(false);
                }
            }
            // Title hiding reacts only to fling movement, so the flag is cleared whenever
            // scrolling stops.
            scrollFlag = false;
        } else if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
            scrollFlag = true;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This index is what doActionDown and doActionMove check for 0 before treating a drag as a
        // pull.
        mFirstItemIndex = firstVisibleItem;// 这个函数获得listview的第一个可见项是listview的第几行的监听
        this.visibleItemCount = visibleItemCount;
        // During a fling, moving down the list hides the title and moving back up shows it, by
        // comparing the first visible row with its value on the previous call.
        if (scrollFlag) {
            if (firstVisibleItem > lastVisibleItemPosition && hideTitleListener != null) {
                hideTitleListener.onTtileHide();
            }
            if (firstVisibleItem < lastVisibleItemPosition && hideTitleListener != null) {
                hideTitleListener.onTtileVisibile();
            }
        }
        if (firstVisibleItem == lastVisibleItemPosition) {
            return;
        } else {
            lastVisibleItemPosition = firstVisibleItem;
        }
    }

    public  interface ListHideTitleListener {
        public void onTtileHide();

        public void onTtileVisibile();
    }

    // 回到列表顶部
    public  void goTop() {
        // Turns stack-from-bottom on and then off again, relying on ListView's relayout when the
        // flag changes to place the first items at the top.
        if (!isStackFromBottom()) {
            setStackFromBottom(true);
        }
        setStackFromBottom(false);
    }

    @Override
    public void onClick(View v) {
        // The footer button uses the same guard as loadMore but without the network check or the
        // load-more lock check.
        if (onRefreshLoadingMoreListener != null && loadingMoreState == DListViewLoadingMore.LV_NORMAL && mlistViewState == DListViewState.LV_NORMAL) {
            updateLoadMoreViewState(DListViewLoadingMore.LV_LOADING);
            onRefreshLoadingMoreListener.onLoadMore();
        }
    }

}
