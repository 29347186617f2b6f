/*
 * Keeps decoded photos in one process-wide LruCache sized in bytes and wraps hits as drawables. On
 * a miss, getBitmap starts the caller's ThumbnailLoadTask, which decodes off the main thread,
 * calls put and fills its view itself. The caller gets null, and a later call hits.
 */
package com.mivorio.dev733677.app862423;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/** The app's one cache of decoded photos, keyed by asset path, using an eighth of the heap. */
public final class BitmapCache {
    private static BitmapCache instance;
    private final Resources resources;
    /**
     * maxMemory() is in bytes and sizeOf counts bytes, so, for example, a 256 MB heap allows 32 MB
     * of bitmaps.
     */
    private final LruCache<String, Bitmap> bitmaps =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(final String path, final Bitmap bitmap) {
            return bitmap.getByteCount();
        }
    };

    private BitmapCache(final Context context) {
        resources = context.getResources();
    }

    public static synchronized BitmapCache getInstance(final Context context) {
        if (instance == null) {
            // The application context keeps the singleton from holding an activity.
            instance = new BitmapCache(context.getApplicationContext());
        }
        return instance;
    }

    /** Returns the cached photo, or starts the task that loads it and returns null. */
    public BitmapDrawable getBitmap(final String path, final ThumbnailLoadTask loadTask) {
        Bitmap bitmap = bitmaps.get(path);
        if (bitmap == null) {
            loadTask.execute(this);
            return null;
        }
        return new BitmapDrawable(resources, bitmap);
    }

    void put(final String path, final Bitmap bitmap) {
        bitmaps.put(path, bitmap);
    }
}
