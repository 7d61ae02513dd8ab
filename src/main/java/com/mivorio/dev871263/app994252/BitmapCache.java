package com.mivorio.dev871263.app994252;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * One per app: a memory cache of the asset photos and thumbnails already decoded.
 */
public final class BitmapCache {
    private static BitmapCache instance;

    /**
     * Keyed by asset path, sized in kilobytes to an eighth of the heap.
     */
    final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
        @Override
        protected int sizeOf(String path, BitmapDrawable drawable) {
            return drawable.getBitmap().getByteCount() / 1024;
        }
    };

    private BitmapCache() {
    }

    public static synchronized BitmapCache getInstance(Context context) {
        if (instance == null)
            instance = new BitmapCache();
        return instance;
    }

    /**
     * Returns the cached drawable for path, or starts task to decode it and returns null.
     */
    public BitmapDrawable loadBitmap(String path, ThumbnailTask task) {
        BitmapDrawable drawable = cache.get(path);
        if (drawable == null)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return drawable;
    }
}
