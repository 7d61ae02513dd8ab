package com.mivorio.dev871263.app994252;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * Grid layout manager that, on large screens, picks a column count giving item widths close to a
 * desired width.
 */
public class ColumnGridLayoutManager extends GridLayoutManager {

    /**
     * Last span count set through setSpanCount; it seeds each recomputation.
     */
    protected int columns;

    // Hold a reference to the recycler view as we'll need it later.
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);

    /**
     * Straight forward parameter-pass to the default Grid Layout Manager.
     * @param context     The current context.
     * @param columns     The amount of columns to be used.
     */
    public ColumnGridLayoutManager(Context context, int columns) {
        super(context, columns);
    }

    /**
     * Update the span count. Handles auto-detect to determine
     * the amount of columns from the item view width.
     * @param spanCount   The span to be used.
     * @return The span that was supplied or the auto-detected amount of columns.
     */
    protected final int computeSpanCount(int spanCount) {

        // Grab a reference to the related recycler view.
        RecyclerView rv = recyclerViewRef.get();

        // No recycler view is attached yet; keep the supplied span count.
        if (null == rv) {
            // No view yet, so no width to measure against.
            return spanCount;
        }

        // Check if the current width is zero.
        // This means the width has not been measured yet.
        if (rv.getWidth() == 0) {

            // Set up an Observable to update the span count
            // as soon as the width has been measured.
            rv.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(rv));

            // At this point we are unable to calculate the span count.
            return spanCount;
        }

        // Grab the width of the related recycler view.
        int rvWidth = rv.getWidth();

        // Only auto-detect the amount of columns on large screens.
        Context context = rv.getContext();
        // On other screens the supplied count is returned unchanged.
        if ( ScreenUtils.isLargeScreen( context ) ) {

            // Desired width of a single item.
            int itemWidth = ScreenUtils.getDesiredGridWidth(context) / spanCount;

            // Offset added to the supplied span count on each iteration.
            int factor = 0; // Initial start value = 0.

            // Used to hold the difference from previous iteration.
            int previousDiff = Integer.MAX_VALUE;

            // Holds the suspected correct difference.
            int correctDiff = Integer.MAX_VALUE;

            // Our suspected final span count.
            int expectedSpanCount = spanCount; // we'll start out with the current number of columns.

            // Iterate a few times.
            for ( int i = 0; i < 9; i++ ) {

                // Update the temporary span count
                int tmpSpanCount = spanCount + factor;

                // Calculate the item width based on the temporary span count.
                int tmpItemWidth = rvWidth / tmpSpanCount;

                // Calculate the difference between desired width and the suspected width.
                int diff = Math.abs(tmpItemWidth - itemWidth);

                // Tries counts spanCount to spanCount+8. Example: width 1200, desired item 300:
                // counts 4,5,6 give diffs 0,60,100, so 4 is kept and the loop returns at 6 once
                // the diff grows.
                if (diff < correctDiff) {
                    correctDiff = diff; // Set the current correct difference.
                    expectedSpanCount = tmpSpanCount; // Set the current expected span count.
                }
                else if (diff > previousDiff) {
                    // Return here as we probably have been over threshold.
                    // break & return would work as well.
                    return expectedSpanCount;
                }

                // Increase the value of our factor and set the current diff
                // as the previous diff.
                factor++;
                previousDiff = diff;
            }

            // Reached when all nine counts were tried without the diff rising.
            return expectedSpanCount;
        }

        // For other devices keep the supplied span count.
        else return spanCount;
    }

    /***********************************************************
     * Start of overridden methods.
     ***********************************************************
     ***********************************************************/

    @Override
    public void onAttachedToWindow(RecyclerView view) {

        // Call the parent.
        super.onAttachedToWindow(view);

        // Update the reference.
        recyclerViewRef = new WeakReference<>(view);

        // Re-calculate our span based on where we were before.
        setSpanCount(computeSpanCount(columns));
    }

    /**
     * Clearing the weak reference makes later computeSpanCount calls keep the supplied count.
     */
    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {

        // Call parent.
        super.onDetachedFromWindow(view, recycler);

        // Clear the reference to our view.
        recyclerViewRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        // Recording the count here means every span change, including auto-detected ones, becomes
        // the next base.
        super.setSpanCount(spanCount);

        // Update the span count.
        columns = spanCount;
    }

    /***********************************************************
     * Start of child classes.
     ***********************************************************
     ***********************************************************/

    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * A reference to the related RecyclerView.
         */
        private RecyclerView recyclerView;

        /**
         * Initialize a new SpanCountUpdater by saving a reference
         * to the related recycler view.
         * @param recyclerView The related recycler view.
         */
        public SpanCountUpdater(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        /**
         * Called once the layout has been measured; unregisters
         * this listener and updates the span count.
         */
        @SuppressWarnings("deprecation")
        @Override
        public final void onGlobalLayout() {

            // Get the related recycler view.
            RecyclerView rv = this.recyclerView;

            // Check if the device is running pre-jellybean and
            // unregister the the listener in accordance.
            if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN ) {
                // The listener is removed first so the span change and the layout it triggers
                // don't call it again.
                rv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }

            // Else the unregister for the newer version.
            else rv.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            // Fetch the layout manager and update its span count.
            GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            // columns now holds the last set count, and rv has a width, so detection can run.
            manager.setSpanCount(computeSpanCount(columns));
        }
    }
}
