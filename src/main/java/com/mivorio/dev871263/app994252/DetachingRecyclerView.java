/*
 * A RecyclerView that drops its adapter whenever it leaves the window.
 */
package com.mivorio.dev871263.app994252;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {
    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The true argument removes and recycles the current item views; an adapter has to be set
        // again if the view is reattached.
        swapAdapter( null, true ); // Release the existing adapter and recycle its views
    }
}
