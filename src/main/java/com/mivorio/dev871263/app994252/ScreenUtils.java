package com.mivorio.dev871263.app994252;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Screen size facts for laying out grids.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static boolean isLargeScreen(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Width in pixels that a whole grid row aims for.
     */
    public static int getDesiredGridWidth(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.desired_grid_width);
    }
}
