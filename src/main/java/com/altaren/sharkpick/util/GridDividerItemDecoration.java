/*
 * Reserves a gap under each cell, and to the right of each cell outside the last column, then
 * paints the two drawables into exactly those gaps. It assumes items fill columns row by row in
 * adapter order. getItemOffsets and onDraw both read the drawables' intrinsic sizes, so the
 * painted lines and the reserved gaps match only while those sizes stay the same.
 */
package com.altaren.sharkpick.util;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws grid lines for a vertical grid of spanCount columns: the horizontal divider under every
 * cell and the vertical divider right of every cell but the last column. The lines are as thick as
 * the drawables' intrinsic height and width.
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable mHorizontalDivider;
    private final Drawable mVerticalDivider;
    private final int mSpanCount;

    public GridDividerItemDecoration(Drawable horizontalDivider, Drawable verticalDivider, int spanCount) {
        mHorizontalDivider = horizontalDivider;
        mVerticalDivider = verticalDivider;
        mSpanCount = spanCount;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int bottom = child.getBottom() + mHorizontalDivider.getIntrinsicHeight();

            // The horizontal line runs past the child's right edge by the vertical divider's
            // width, so it also fills the corner where the two lines meet.
            mHorizontalDivider.setBounds(child.getLeft(), child.getBottom(),
                    child.getRight() + mVerticalDivider.getIntrinsicWidth(), bottom);
            mHorizontalDivider.draw(c);

            if (!isLastColumn(parent.getChildAdapterPosition(child))) {
                mVerticalDivider.setBounds(child.getRight(), child.getTop(),
                        child.getRight() + mVerticalDivider.getIntrinsicWidth(), bottom);
                mVerticalDivider.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int right = isLastColumn(parent.getChildAdapterPosition(view)) ? 0 : mVerticalDivider.getIntrinsicWidth();
        outRect.set(0, 0, right, mHorizontalDivider.getIntrinsicHeight());
    }

    private boolean isLastColumn(int position) {
        // Counts from adapter positions, not from span sizes, so every item must take one span.
        // With spanCount 3, positions 2, 5 and 8 give 3, 6 and 9 and are last. NO_POSITION (-1)
        // gives 0 and also counts as last.
        return (position + 1) % mSpanCount == 0;
    }
}
