/*
 * A swipe-to-reveal row in which the first child covers the row and the second sits just past its
 * right edge. The horizontal scroll offset, kept between 0 and the menu width, decides how much of
 * the menu shows. onInterceptTouchEvent records the down point and takes over once a move is
 * mostly horizontal and beyond the touch slop. After that, onTouchEvent follows the finger and on
 * release animates to fully open or fully closed through the Scroller and computeScroll. When
 * swiping or touch is turned off, or there is no second child, touches get plain FrameLayout
 * handling.
 */
package cn.com.garlevel.common.widget.smrv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * 左滑显示菜单的条目布局：第一个子View是内容，第二个子View是菜单（排在内容右边，左滑露出）
 */
public class SwipeMenuLayout extends FrameLayout {

    /**
     * Drives the open/close animation; computeScroll reads it on each frame.
     */
    private final Scroller mScroller;
    private final int mTouchSlop;

    private boolean mSwipeEnable = true;
    private boolean mTouchFlag = true;

    /**
     * The down point measures total travel against the touch slop. mLastX holds the previous
     * move's x and gives the per-event scroll delta.
     */
    private float mDownX;
    private float mDownY;
    private float mLastX;
    /**
     * Set once a horizontal drag is recognized, in either the intercept step or onTouchEvent, and
     * cleared on release.
     */
    private boolean mDragging;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 是否可以左滑出菜单
     */
    public void setSwipeEnable(boolean swipeEnable) {
        mSwipeEnable = swipeEnable;
        if (!swipeEnable) {
            // Closes without animation so a disabled row never stays half open.
            closeMenuNow();
        }
    }

    public boolean isSwipeEnable() {
        return mSwipeEnable;
    }

    /**
     * 是否响应滑动手势（false时只当普通布局，点击照常）
     */
    public void setTouchFlag(boolean touchFlag) {
        mTouchFlag = touchFlag;
        if (!touchFlag) {
            closeMenuNow();
        }
    }

    public boolean isMenuOpen() {
        // Any positive offset counts as open, including a partly dragged menu.
        return getScrollX() > 0;
    }

    public void smoothOpenMenu() {
        // Animates from the current offset to the full menu width. A row dragged to 80 of 120
        // pixels travels the remaining 40.
        mScroller.startScroll(getScrollX(), 0, getMenuWidth() - getScrollX(), 0);
        invalidate();
    }

    public void smoothCloseMenu() {
        mScroller.startScroll(getScrollX(), 0, -getScrollX(), 0);
        invalidate();
    }

    private void closeMenuNow() {
        // The scroller is stopped first so a running animation cannot move the row again after the
        // jump to 0.
        mScroller.forceFinished(true);
        scrollTo(0, 0);
    }

    private int getMenuWidth() {
        View menu = getMenuView();
        // Returns zero before the menu is measured or when there is no menu. A zero width also
        // makes the drag clamp keep the row closed.
        return menu == null ? 0 : menu.getMeasuredWidth();
    }

    private View getMenuView() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private boolean canSwipe() {
        return mSwipeEnable && mTouchFlag && getMenuView() != null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View menu = getMenuView();
        if (menu != null) {
            // 菜单按自身宽度、条目高度测量
            int heightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
            // The menu gets exactly the row's measured height. Its width is its layout width when
            // that is a positive size; otherwise the menu chooses its own width, because
            // match_parent and wrap_content are negative constants.
            int widthSpec = menu.getLayoutParams().width > 0
                    ? MeasureSpec.makeMeasureSpec(menu.getLayoutParams().width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            menu.measure(widthSpec, heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            content.layout(0, 0, width, height);
        }
        View menu = getMenuView();
        if (menu != null) {
            // Placed outside the row's bounds, so the menu becomes visible only as the row scrolls
            // right by up to its width.
            menu.layout(width, 0, width + menu.getMeasuredWidth(), height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canSwipe()) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                // Each gesture starts undecided about dragging.
                mDragging = false;
                // A new touch stops any running animation at its current offset. For the open-menu
                // check below, a width of 400 with a 120-pixel menu open means a touch at x < 280
                // is intercepted and closes the menu on release, while x of 280 or more reaches
                // the menu child.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                // 菜单打开时点内容区先收起菜单
                return isMenuOpen() && ev.getX() < getWidth() - getScrollX();
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                float dy = Math.abs(ev.getY() - mDownY);
                // The drag must exceed the slop and beat vertical travel, which leaves vertical
                // list scrolling to the parent. Once the drag is taken, the parent is told not to
                // intercept the rest of the gesture.
                if (dx > mTouchSlop && dx > dy) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canSwipe()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                // The down is also passed to the FrameLayout so a tap can still become a click.
                // Returning true keeps the rest of the gesture here.
                super.onTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // 开始滑动后不再当作点击
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    // A copy of the current event, turned into a cancel, clears the pressed state
                    // the FrameLayout built from the down. It is recycled because obtain drew it
                    // from the event pool.
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mDragging) {
                    // Moving the finger left raises the offset: with offset 0, last x 300 and x
                    // 280, the target is 20. The result is clamped to the range 0 through the menu
                    // width.
                    int target = (int) (getScrollX() + mLastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(getMenuWidth(), target)), 0);
                }
                mLastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // Release snaps to the nearer end: with a 120-pixel menu, an offset of 70
                    // opens it and 60 or less closes it.
                    if (getScrollX() > getMenuWidth() / 2) {
                        smoothOpenMenu();
                    } else {
                        smoothCloseMenu();
                    }
                    return true;
                }
                // A tap on an open row, without dragging, closes the menu and is consumed instead
                // of clicking.
                if (isMenuOpen()) {
                    smoothCloseMenu();
                    return true;
                }
                return super.onTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // Each frame applies the scroller's position and requests another frame until the
            // animation finishes.
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidate();
        }
    }
}
