/*
 * Puts the same gap around every grid item, whatever its position.
 */
package com.mivorio.dev871263.app994252;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Keeps grid items apart: half the spacing on each side of every item.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpace;

    public GridSpacingDecoration(Context context, float dp) {
        // Converts dp to pixels, then halves and truncates. For example, 8dp at density 2 is 16px,
        // so halfSpace is 8: two neighbours end up 16px apart and the outer edges get 8px.
        halfSpace = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()) / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpace, halfSpace, halfSpace, halfSpace);
    }
}
