/*
 * BitmapCache.getBitmap runs this task as execute(cache) on a miss. doInBackground opens and
 * decodes the asset on a worker thread and caches any result, then onPostExecute on the main
 * thread gives it to the view.
 */
package com.mivorio.dev733677.app862423;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes a photo asset off the main thread and puts it in the cache. The view is given the photo
 * only while its tag still names this path, that is while it waits for no other photo.
 */
public class ThumbnailLoadTask extends AsyncTask<BitmapCache, Void, Bitmap> {
    /**
     * Weak, so a pending task does not keep a closed page's view and its activity alive.
     */
    private final WeakReference<ImageView> viewRef;
    private final AssetManager assets;
    private final String path;

    public ThumbnailLoadTask(final ImageView view, final String path) {
        viewRef = new WeakReference<ImageView>(view);
        assets = view.getContext().getAssets();
        this.path = path;
    }

    @Override
    protected Bitmap doInBackground(final BitmapCache... cache) {
        try (InputStream in = assets.open(path)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap != null) {
                // Cached even when the view is gone, so the next request for the path hits.
                cache[0].put(path, bitmap);
            }
            return bitmap;
        } catch (IOException e) {
            // A missing asset, like data that decodeStream cannot decode, ends as null, which
            // onPostExecute ignores.
            return null;
        }
    }

    @Override
    protected void onPostExecute(final Bitmap bitmap) {
        ImageView view = viewRef.get();
        if (bitmap != null && view != null && path.equals(view.getTag())) {
            view.setImageDrawable(new BitmapDrawable(view.getResources(), bitmap));
            view.setTag(null);
        }
    }
}
