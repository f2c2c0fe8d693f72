/*
 * Reserves space around each grid cell in getItemOffsets and paints lines into that same space in
 * onDraw. isLastColumn is the one rule both share, so the reserved gaps and the drawn lines always
 * line up. The span count is read from the layout manager on each call, so changing it later is
 * picked up.
 */
package com.ralrodex.hostay.customer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid lines for a GridLayoutManager: a line of dividerSize px on the right of every cell except
 * the last column, and one below every cell.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Used both as the reserved gap and as the drawn line thickness, in px.
     */
    private int dividerSize;
    private Paint paint = new Paint();

    public DividerItemDecoration(Context context, int dividerSize, int color) {
        this.dividerSize = dividerSize;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // E.g. with 3 spans, positions 2, 5, 8… get no right gap; every cell still gets a bottom
        // gap.
        int right = isLastColumn(parent, position) ? 0 : dividerSize;
        outRect.set(0, 0, right, dividerSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            int left = child.getLeft();
            int top = child.getTop();
            int right = child.getRight();
            int bottom = child.getBottom();
            // Bottom line, also covering the crossing with the right line.
            c.drawRect(left, bottom, right + dividerSize, bottom + dividerSize, paint);
            if (!isLastColumn(parent, position)) {
                c.drawRect(right, top, right + dividerSize, bottom, paint);
            }
        }
    }

    private boolean isLastColumn(RecyclerView parent, int position) {
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        // Without a grid the span count is 1, so every item counts as last column and gets no
        // right line. A view with no adapter position (-1) also gives 0 % spanCount and counts as
        // last column.
        return (position + 1) % spanCount == 0;
    }
}
