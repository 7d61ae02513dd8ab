/*
 * Takes the asset path and target view when built, decodes the asset on a pool thread and puts the
 * drawable into the shared BitmapCache. Back on the main thread it sets the drawable only if the
 * view still exists and is still tagged with the same path.
 */
package com.mivorio.dev871263.app994252;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes an asset image off the main thread, caches it, and shows it on the view if the view's
 * tag still holds that path.
 */
public class ThumbnailTask extends AsyncTask<Void, Void, BitmapDrawable> {
    /**
     * Weak, so a task still running doesn't keep a closed screen's view alive.
     */
    private final WeakReference<ImageView> viewRef;
    private final Resources resources;
    private final BitmapCache bitmapCache;
    private final String path;

    public ThumbnailTask(ImageView view, String path) {
        viewRef = new WeakReference<>(view);
        // Resources and the cache are taken here on the calling thread, so doInBackground never
        // touches the view.
        resources = view.getResources();
        bitmapCache = BitmapCache.getInstance(view.getContext());
        this.path = path;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        // try-with-resources closes the asset stream on success and on failure.
        try (InputStream in = resources.getAssets().open(path)) {
            BitmapDrawable drawable = new BitmapDrawable(resources, BitmapFactory.decodeStream(in));
            // The cache is filled from the worker thread; LruCache synchronises its own access.
            bitmapCache.cache.put(path, drawable);
            return drawable;
        } catch (IOException e) {
            // A missing or unreadable asset yields null, and onPostExecute then leaves the view as
            // it is.
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        ImageView view = viewRef.get();
        // A view recycled for another photo carries a different tag, so a late result for the old
        // path is dropped.
        if (drawable != null && view != null && path.equals(view.getTag()))
            view.setImageDrawable(drawable);
    }
}
