/*
 * Draws a vertical wheel of Pickers texts whose offset, scrollPos, is driven by finger drags in
 * onTouchEvent, by an OverScroller fling stepped in computeScroll, and by the snap animation that
 * settle starts. onDraw derives each row's position, size, colour and alpha from scrollPos alone,
 * so any change only needs an invalidate. selected changes only in setData, setSelected and
 * settle, and only settle calls the listener.
 */
package com.ralrodex.hostay.customer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel picker: the items are drawn in rows around the centre row, which holds the selected item
 * (larger and darker). Dragging moves the wheel, a fling keeps it turning, and on release it
 * settles on the nearest row; when that changes the selection, the listener is told.
 */
public class PickerScrollView extends View {
    /**
     * Number of rows the view asks for when its parent does not fix the height, e.g. 5 × 44 dp =
     * 220 dp.
     */
    private static final int VISIBLE_ROWS = 5;

    private List<Pickers> data = new ArrayList<>();
    /**
     * Index into data of the row last settled on or set; dragging does not change it until settle
     * runs.
     */
    private int selected = 0;
    /** Scroll position in px: row i is centred when it equals i * itemHeight. */
    private float scrollPos = 0;
    private float itemHeight;
    private float maxTextSize;
    private float minTextSize;
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint linePaint = new Paint();
    private OverScroller scroller;
    private VelocityTracker velocityTracker;
    private float lastY;
    private int minFlingVelocity;
    /**
     * True only from a fling's start until computeScroll sees it end, so that end triggers exactly
     * one settle.
     */
    private boolean flinging = false;
    private onSelectListener mSelectListener;

    public interface onSelectListener {
        void onSelect(Pickers pickers);
    }

    public PickerScrollView(Context context) {
        this(context, null);
    }

    public PickerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Row height in px; scrollPos and all row arithmetic use this unit.
        itemHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics());
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        // At least 1 px so the centre lines stay visible on screens with density below 1.
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        scroller = new OverScroller(context);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    /**
     * Takes the list as given, returns to the first row and stops any fling or snap, without
     * calling the listener.
     */
    public void setData(List<Pickers> list) {
        data = list;
        selected = 0;
        scrollPos = 0;
        scroller.forceFinished(true);
        invalidate();
    }

    /**
     * index must lie within data; jumps with no animation and no listener call, e.g. index 3 with
     * 132 px rows gives scrollPos 396.
     */
    public void setSelected(int index) {
        selected = index;
        scrollPos = index * itemHeight;
        scroller.forceFinished(true);
        invalidate();
    }

    /**
     * Returns the row as of the last settle or set; fails when data is empty.
     */
    public Pickers getCurrentPicks() {
        return data.get(selected);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize((int) (itemHeight * VISIBLE_ROWS), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        for (int i = 0; i < data.size(); i++) {
            // Row i sits i rows below the centre, moved up by scrollPos; e.g. scrollPos 132 with
            // 132 px rows centres row 1 and puts row 0 one row above.
            float y = centerY + i * itemHeight - scrollPos;
            // Rows more than a row height outside the view are skipped; partly visible ones are
            // still drawn.
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            // 0 on the centre row, 1 one row away, and so on.
            float distance = Math.abs(y - centerY) / itemHeight;
            // scale is 1 on the centre row and 0 from one row away, so text shrinks from 20 sp to
            // 15 sp; at distance 0.5 it is 17.5 sp.
            float scale = Math.max(0, 1 - distance);
            textPaint.setTextSize(minTextSize + (maxTextSize - minTextSize) * scale);
            // The dark colour goes to the row within half a row of centre, the same row settle
            // would pick.
            textPaint.setColor(distance < 0.5f ? Color.parseColor("#333333") : Color.parseColor("#999999"));
            // setAlpha must follow setColor, which resets alpha to the colour's own; alpha fades a
            // third per row down to 30%, e.g. distance 1 gives about 170.
            textPaint.setAlpha((int) (255 * Math.max(0.3f, 1 - distance / 3)));
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // ascent is negative, so this offset centres the glyphs vertically on y.
            float baseline = y - (fm.ascent + fm.descent) / 2;
            canvas.drawText(data.get(i).getShowConetnt(), centerX, baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no data every touch is consumed and nothing scrolls.
        if (data.isEmpty()) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops a fling or snap in progress and clears flinging, so the abandoned
                // fling never settles.
                scroller.forceFinished(true);
                flinging = false;
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up lowers y and raises scrollPos, bringing later rows to the
                // centre; clamp keeps it between the first and last row.
                scrollPos = clamp(scrollPos + lastY - event.getY());
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 1000 gives px per second, the unit of minFlingVelocity; the tracker is recycled
                // here and obtained anew on the next gesture.
                velocityTracker.computeCurrentVelocity(1000);
                float velocityY = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocityY) > minFlingVelocity) {
                    flinging = true;
                    // The velocity is negated because an upward fling (negative y) must raise
                    // scrollPos; the fling is bounded to 0..maxScroll.
                    scroller.fling(0, (int) scrollPos, 0, (int) -velocityY, 0, 0, 0, (int) maxScroll());
                    postInvalidateOnAnimation();
                } else {
                    settle();
                }
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // While a fling or snap runs, scrollPos follows the scroller and another frame is
        // requested.
        if (scroller.computeScrollOffset()) {
            scrollPos = clamp(scroller.getCurrY());
            postInvalidateOnAnimation();
            return;
        }
        // A snap started by settle finishes with flinging false, so settling never repeats itself.
        if (flinging) {
            // The fling is over: move on to the nearest row.
            flinging = false;
            settle();
        }
    }

    /**
     * Snaps to the nearest row and reports it when the selection changed.
     */
    private void settle() {
        // E.g. rows of 132 px and scrollPos 200: 200/132 ≈ 1.52 rounds to 2, target 264, and the
        // snap moves 64 px over 200 ms.
        int index = Math.round(scrollPos / itemHeight);
        int target = (int) (index * itemHeight);
        scroller.startScroll(0, (int) scrollPos, 0, target - (int) scrollPos, 200);
        postInvalidateOnAnimation();
        // The listener fires when the snap starts, not when it ends, and not at all if the same
        // row is chosen again.
        if (index != selected) {
            selected = index;
            if (mSelectListener != null) {
                mSelectListener.onSelect(data.get(selected));
            }
        }
    }

    private float maxScroll() {
        // The offset that centres the last row; negative for an empty list.
        return (data.size() - 1) * itemHeight;
    }

    private float clamp(float pos) {
        // Math.max is outermost, so when maxScroll is negative the result is 0.
        return Math.max(0, Math.min(pos, maxScroll()));
    }
}
