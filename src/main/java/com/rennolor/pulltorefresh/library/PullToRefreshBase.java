/*
 * The constructor gets the inner view from createRefreshableView and adds it to this vertical
 * layout. onInterceptTouchEvent watches each gesture from ACTION_DOWN. It takes the gesture over
 * once it passes the touch slop in a direction that the mode and the inner view's edge allow.
 * onTouchEvent then moves the inner view and decides what to do on release. mInitialY,
 * mPullDirection and mBeingDragged carry the gesture between the two methods, and mRefreshing
 * blocks interception until onRefreshComplete.
 */
package com.rennolor.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A plain container around the refreshable view it hands out. There is no header or footer: when
 * the inner view is at its top (or bottom) and the user pulls further than a threshold, the
 * content follows the finger at half speed and, on release, the listener is called; it is not
 * called again until onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public static enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public static interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private T mRefreshableView;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private boolean mRefreshing = false;
    private boolean mBeingDragged = false;
    /** 1 = pulling down at the top, -1 = pulling up at the bottom. */
    private int mPullDirection = 0;
    private float mInitialY;
    private int mTouchSlop;
    private float mThreshold;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60 dp converted to pixels; at density 3 this is 180 px.
        mThreshold = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        // This runs inside the base constructor, so an implementation cannot use its own subclass
        // fields, which are not yet initialized.
        mRefreshableView = createRefreshableView(context, attrs);
        // super.addView skips any subclass addView override, such as the ScrollView variant's,
        // which would otherwise put the inner view inside itself.
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    /**
     * Only clears the flag. The view was already moved back on release, so nothing moves here.
     */
    public final void onRefreshComplete() {
        mRefreshing = false;
    }

    private boolean canPullDown() {
        // canScrollVertically(-1) returning false means the inner view is at its top.
        return (mMode == Mode.PULL_FROM_START || mMode == Mode.BOTH) && !mRefreshableView.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        return (mMode == Mode.PULL_FROM_END || mMode == Mode.BOTH) && !mRefreshableView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the mode is DISABLED or a refresh is running, every gesture goes straight to the
        // inner view.
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture is measured from its ACTION_DOWN point, and the later translation
                // is too, so the slop distance counts toward the pull.
                mInitialY = ev.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mInitialY;
                // Positive dy means the finger moved down. With a slop of 16 px, a 20 px move down
                // while at the top starts a pull-down.
                if (dy > mTouchSlop && canPullDown()) {
                    mPullDirection = 1;
                    mBeingDragged = true;
                } else if (dy < -mTouchSlop && canPullUp()) {
                    mPullDirection = -1;
                    mBeingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mBeingDragged) {
            return false;
        }
        float dy = event.getY() - mInitialY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Only the pull direction counts; pushing back stops at the rest position.
                float pull = mPullDirection > 0 ? Math.max(0, dy) : Math.min(0, dy);
                mRefreshableView.setTranslationY(pull / 2);
                break;
            case MotionEvent.ACTION_UP:
                mBeingDragged = false;
                mRefreshableView.setTranslationY(0);
                // With a 180 px threshold, a pull-down released at dy 200 fires. Released at 150,
                // or after pushing back past the start, nothing fires.
                if (Math.abs(dy) > mThreshold && Math.signum(dy) == mPullDirection && mOnRefreshListener2 != null) {
                    // The flag is set before the callback, so a listener that calls
                    // onRefreshComplete at once clears it again.
                    mRefreshing = true;
                    if (mPullDirection > 0) {
                        mOnRefreshListener2.onPullDownToRefresh(this);
                    } else {
                        mOnRefreshListener2.onPullUpToRefresh(this);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                mRefreshableView.setTranslationY(0);
                break;
        }
        return true;
    }
}
