/*
 * Builds one viewer page from its arguments: photo path, title, caption and whether the caption
 * shows. newInstance fills the bundle and hands over a cache. On a cache hit, onCreateView shows
 * the photo at once; otherwise it tags the ImageView with the path and lets a ThumbnailLoadTask
 * fill it. setCaptionVisible works before or after the view exists, keeping the flag and touching
 * the view only when the view is present.
 */
package com.mivorio.dev733677.app862423;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/** One page of the viewer: a photo with its title and caption. */
public class PhotoViewerFragment extends Fragment {
    private static final String PATH = "path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTION_VISIBLE = "captionVisible";
    /** Null in a fragment that the FragmentManager restored; the app's one cache is used then. */
    private BitmapCache bitmapCache;
    private boolean captionVisible;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(final String path, final String title,
            final String caption, final boolean captionVisible, final BitmapCache bitmapCache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(PATH, path);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTION_VISIBLE, captionVisible);
        // Arguments outlive fragment recreation, so everything the page needs after a restore goes
        // here, unlike bitmapCache.
        fragment.setArguments(args);
        fragment.bitmapCache = bitmapCache;
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from arguments on every create, so a recreated page starts from the value given to
        // newInstance, not from later setCaptionVisible calls.
        captionVisible = getArguments().getBoolean(CAPTION_VISIBLE);
        if (bitmapCache == null) {
            bitmapCache = BitmapCache.getInstance(getActivity());
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        String path = getArguments().getString(PATH);
        ImageView photo = view.findViewById(R.id.photo);
        // The long-press menu of the photo is the activity's (wallpaper, share).
        getActivity().registerForContextMenu(photo);
        // The tag marks the view as waiting for this path; ThumbnailLoadTask fills the view only
        // while the tag still matches, and a cache hit clears the tag at once.
        photo.setTag(path);
        BitmapDrawable bitmap = bitmapCache.getBitmap(path, new ThumbnailLoadTask(photo, path));
        if (bitmap != null) {
            photo.setImageDrawable(bitmap);
            photo.setTag(null);
        }
        ((TextView) view.findViewById(R.id.title)).setText(getArguments().getString(TITLE));
        captionView = view.findViewById(R.id.caption);
        captionView.setText(getArguments().getString(CAPTION));
        // Forced because the freshly inflated caption has the layout's visibility, which may
        // differ from captionVisible even when the flag is unchanged.
        setCaptionVisible(captionVisible, true);
        return view;
    }

    /** Shows or hides the caption; without forceUpdate only a change of state reaches the view. */
    public void setCaptionVisible(final boolean visible, final boolean forceUpdate) {
        if (visible != captionVisible || forceUpdate) {
            captionVisible = visible;
            if (captionView != null) {
                captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }
}
