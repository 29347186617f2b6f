/*
 * Gives every cell the same inset on all four sides, so neighbouring cells end up a full spacing
 * apart while the grid's outer edges get half.
 */
package com.mivorio.dev733677.app862423;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/** Keeps the given spacing, in dp, between the cells of a grid: half of it on each side of a cell. */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public GridSpacingDecoration(final Context context, final float spacingDp) {
        // Converts dp to pixels at the display density, halves the result, then rounds: 8 dp at
        // density 2 gives 16 px, so 8 px per side.
        halfSpacing = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp,
                context.getResources().getDisplayMetrics()) / 2);
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent,
                               final RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
