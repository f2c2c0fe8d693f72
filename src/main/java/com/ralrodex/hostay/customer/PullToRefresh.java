/*
 * Lets the user drag its single child vertically when the child can be pulled, then slides it back
 * and asks an OnRefreshListener to refresh or load more. onLayout records the child's resting
 * bounds. dispatchTouchEvent measures finger travel from an anchor Y, checks canPullDown or
 * canPullUp, and offsets the child with view.layout. recoverContainer restores the child on
 * release, or when the touch leaves the child's original band. Once a callback has fired, none
 * fires again until refreshComplete is called.
 */
package com.ralrodex.hostay.customer;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.ralrodex.hostay.customer.inter.OnRefreshListener;

public class PullToRefresh extends FrameLayout {
    private View view;
    private int startL, startR, startT, startB;
    private float oldY;
    private static final float zuni = 0.6f;
    private static final long ANIM_TIME = 400;
    private boolean isMoved = false;
    private boolean isRefresh = false;
    private boolean isLoadMore = false;
    /**
     * Gate for the callbacks: it is cleared by the first recovery after a drag and set again only
     * by refreshComplete.
     */
    private boolean isOK = true;

    public PullToRefresh(Context context) {
        super(context);
    }

    public PullToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefresh(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setVerticalScrollBarEnabled(false);//隐藏滑动条
    }

    private OnRefreshListener onRefreshListener;

    /**
     * 监听
     *
     */
    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs on every layout pass, and zero or several children throw, so exactly one child is
        // required.
        if (getChildCount() == 1) {
            view = getChildAt(0);
            //记录初始位置
            startL = view.getLeft();
            startR = view.getRight();
            startT = view.getTop();
            startB = view.getBottom();
        } else if (getChildCount() > 1) {
            throw new RuntimeException("只能有一个子View");
        } else if (getChildCount() < 1) {
            throw new RuntimeException("没有子View");
        }
    }

    /**
     * 主要判断是向上滑动还是向下滑动
     *
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean flag = true;
        if (view == null) {
            flag = super.dispatchTouchEvent(ev);
        } else if (ev.getY() >= startB || ev.getY() <= startT) {
            //判断是否移出了区域
            if (isMoved) {
                // Leaving the band ends any drag, and the event is reported as handled and never
                // reaches the child.
                recoverContainer();
            }
        } else {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // DOWN only sets the anchor; the distance then comes out as 0, so the no-pull
                    // branch below passes the event to the child.
                    oldY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    // A release after a drag is swallowed here; otherwise the case falls through
                    // to default and the event reaches the child.
                    if (isMoved) {
                        recoverContainer();
                        return flag;
                    }
                default:
                    return super.dispatchTouchEvent(ev);
            }
            float newY = ev.getY();
            int distance = (int) (newY - oldY);

            //判断是否下拉刷新
            if (canPullDown() && distance > 0) {
                isRefresh = true;
            } else {
                isRefresh = false;
            }
            //判断是否上拉加载
            if (canPullUp() && distance < 0) {
                isLoadMore = true;
            } else {
                isLoadMore = false;
            }

            //判断是否不需要刷新
            if (!isRefresh && !isLoadMore) {
                // While no pull is possible the anchor follows the finger, so a pull counts only
                // the travel past the list's edge. For example, if the finger moves down 200 px
                // while the list scrolls to its top and then 50 px more, the child shifts 30 px,
                // not 150.
                oldY = newY;
                isMoved = false;
                recoverContainer();
                flag = super.dispatchTouchEvent(ev);
            } else {
                //移动
                int move = (int) (distance * zuni);
                // Example: a 100 px pull down gives distance 100, so the child shifts 60 px.
                view.layout(startL, startT + move, startR, startB + move);
                isMoved = true;
            }
        }
        return flag;
    }

    /**
     * The direction flags still hold the last move and pick which callback runs, so
     * onRefreshListener must be set by then.
     */
    private void recoverContainer() {
        if (isMoved) {
            if (isOK) {
                isOK = false;
                if (isRefresh && !isLoadMore) {
                    onRefreshListener.refresh();
                } else if (isLoadMore && !isRefresh) {
                    onRefreshListener.loadmore();
                }
            }
            // layout puts the child back at once while the animation draws it from its dragged
            // offset to zero, for example from 60 px down to 0 over 400 ms.
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, view.getTop() - startT, 0);
            translateAnimation.setDuration(ANIM_TIME);
            view.startAnimation(translateAnimation);
            view.layout(startL, startT, startR, startB);
            isMoved = false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts, because dragging is handled in dispatchTouchEvent before the child
        // sees the events.
        return false;
    }

    /*
    下拉的时候监听判断是否是RecyclerView的第一条数据
     */
    public boolean canPullDown() {
        boolean flag = true;
        // Any other child counts as being at its top, and a RecyclerView must use a
        // LinearLayoutManager for the cast to work.
        if (view instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) view;
            RecyclerView.Adapter adapter = rv.getAdapter();
            LinearLayoutManager manager = (LinearLayoutManager) rv.getLayoutManager();
            int firstVisiblePosition = manager.findFirstVisibleItemPosition();
            // Needs item 0 visible with its top at y 0. An empty list gives NO_POSITION, which
            // fails the first test before getChildAt(0) is reached.
            if (firstVisiblePosition == 0 && adapter.getItemCount() > 0 && rv.getChildAt(0).getY() == 0) {
                flag = true;
            } else {
                flag = false;
            }
        }
        return flag;
    }

    /*
    上划加载，判断是否划到RecyclerView最后一条数据
     */
    public boolean canPullUp() {
        boolean flag = true;
        if (view instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) view;
            LinearLayoutManager manager = (LinearLayoutManager) rv.getLayoutManager();
            int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
            int totalItemCount = manager.getItemCount();
            // An empty list gives NO_POSITION (-1) against a count of 0, so pulling up is allowed.
            // With 20 items, a half-cut last row gives position 18 and blocks the pull.
            if (lastVisibleItem == (totalItemCount - 1)) {
                flag = true;
            } else {
                flag = false;
            }
        }
        return flag;
    }

    public void refreshComplete() {
        isOK = true;
    }
}
