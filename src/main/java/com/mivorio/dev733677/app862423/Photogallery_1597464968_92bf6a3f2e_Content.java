/*
 * Shows a gallery of photos, stored as assets, in a swipeable pager with captions the user can
 * switch on and off, and lets the user share a photo or set it as the wallpaper. The inner adapter
 * builds one viewer fragment for each entry of the photo-file string array. It keeps weak
 * references to the fragments it has created, so that a caption toggle can reach pages that are
 * off screen. Sharing copies the asset into app-private storage and hands it out through a
 * FileProvider content URI. Setting a wallpaper first checks storage permission, then either
 * streams the asset to WallpaperManager or copies it to public Pictures, registers it in
 * MediaStore and opens an ATTACH_DATA chooser. The wallpaperPending flag ties a direct attempt to
 * the WALLPAPER_CHANGED receiver, which is registered in onCreate and unregistered in onDestroy.
 */
package com.mivorio.dev733677.app862423;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1597464968_92bf6a3f2e_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Context menu group ids. onCreateContextMenu adds every entry with item id 0, so
     * onContextItemSelected can tell entries apart only by group.
     */
    private static final int CONTEXT_GROUP_WALLPAPER = 1;
    private static final int CONTEXT_GROUP_OPEN = 2;
    private static final int CONTEXT_GROUP_SHARE = 3;
    /**
     * Request code that onRequestPermissionsResult matches to resume setting the wallpaper after a
     * permission prompt.
     */
    private static final int WALLPAPER_PERMISSION_REQUEST = 2;
	/**
	 * Bundle key under which captionsVisible survives recreation; onCreate and
	 * onRestoreInstanceState both read it.
	 */
	private static final String CAPTIONS_STATUS = "CaptionState";
	/**
	 * Static, so one helper serves every instance of this activity; isModeNone asks it about the
	 * "none" mode.
	 */
	private static MivorioActivity.ModeHelper activityHelper =
	        new MivorioActivity.ModeHelper();
	/**
	 * Asset folder prefix joined to each entry of the photo-file array, so an entry "a.jpg" is
	 * opened as this prefix followed by "a.jpg".
	 */
	private String photoBase = "Photogallery_1597464968_92bf6a3f2e/gallery_0/";
	PhotoPagerAdapter adapter;
	PhotoViewPager pager;
    int contentIndex = -1;
    /**
     * When true, onCreate honours an "index_position" extra to choose the first page shown.
     */
    private boolean restoreIndex = true;
    /**
     * Fixed when the activity is constructed; it gates the wallpaper menu items, the context entry
     * and both wallpaper paths.
     */
    private boolean wallpaperEnabled = !DeviceSupport.isWallpaperBlocked();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    /**
     * Set just before a permission prompt and read later by the rationale dialog's callback when
     * it issues the request.
     */
    private int permissionRequestCode;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set only around a direct WallpaperManager.setStream call. It is cleared when that call fails
     * or when the receiver reports the change, so the success toast appears at most once for each
     * such attempt.
     */
    private boolean wallpaperPending = false;
    /**
     * Current caption state; each new fragment starts with it, and page scrolls reapply it to
     * nearby fragments.
     */
    private boolean captionsVisible = true;
	/**
	 * Shared cache handed to every PhotoViewerFragment that getItem creates; it is assigned in
	 * onCreate before the adapter exists.
	 */
	private BitmapCache bitmapCache = null;

    @Override
    protected final boolean isModeNone() {
        return activityHelper.isMode(this, "none");
    }

    @Override
    protected final int getThemeStyle() {
        // Detail screens always use a pinned style: each of the two unpinned styles is swapped for
        // its pinned counterpart, and any other style passes through unchanged.
        int v = super.getThemeStyle();
        if(v == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            v = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if(v == R.style.DetailOverrides_UnpinnedNoImage) {
            v = R.style.DetailOverrides_PinnedNoImage;
        }
        return v;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
    	return getString(R.string.Photogallery_1597464968_92bf6a3f2e_activity_title);
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
	protected final String getContentType() {
		return "Photo";
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
	    // The saved caption state wins over the default, and it defaults to visible if the key is
	    // absent. A fresh start takes captionsEnabled instead.
	    super.onCreate(savedInstanceState);
		setActivityTitle(R.string.Photogallery_1597464968_92bf6a3f2e_activity_title);
        if(savedInstanceState != null) {
			captionsVisible = savedInstanceState.getBoolean(CAPTIONS_STATUS, true);
        } else {
			captionsVisible = captionsEnabled;
        }
        // The cache must be fetched before the pager gets its adapter, because getItem passes
        // bitmapCache to each fragment it creates.
        bitmapCache = BitmapCache.getInstance(this);

	    IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
	    // Must stay paired with unregisterReceiver in onDestroy. Unregistering a receiver that was
	    // never registered throws IllegalArgumentException.
	    registerReceiver(wallpaperReceiver, filter);
	    adapter = new PhotoPagerAdapter(getSupportFragmentManager());
	    pager = findViewById(R.id.pager);
        // Inserts a 16dp gap between pages, converted to pixels for the screen density; at density
        // 2.0 that is 32 px.
        pager.setPageMargin((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
	    pager.setAdapter(adapter);
	    // The activity itself receives scroll and selection callbacks, which keep caption
	    // visibility in step on neighbouring pages.
	    pager.setOnPageChangeListener(this);
	    if(restoreIndex) {
	        Bundle extras = this.getIntent().getExtras();
	        // A missing extra, or a value of -1, leaves the pager on page 0. Passing false to
	        // setCurrentItem jumps to the page without animation.
	        int position = -1;
	        if(extras != null) {
	            position = extras.getInt("index_position", -1);
	        }

	        if(position != -1) {
	            pager.setCurrentItem(position, false);
	        }
	    }
        // Fills the banner slot below the pager; refreshAds repeats this same call.
        AdBanner.load(this, findViewById(R.id.contentAdLayout), AdConfig.Position.CONTENT);
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public final void refreshAds() {
        super.refreshAds();
        AdBanner.load(this, findViewById(R.id.contentAdLayout), AdConfig.Position.CONTENT);
    }

    /**
     * Returns null when sharing is off, when the index maps to no photo, or when the copy fails.
     * Otherwise it returns an ACTION_SEND intent carrying a content URI for a private copy of the
     * asset.
     */
    private Intent createShareIntent(int index) {
        Intent intent = null;
        if(!shareEnabled) return intent;
        intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        final String photoPath = getPhotoPath(index);
        if(photoPath != "") {
            // The extension keeps its dot, so "gallery_0/a.png" yields ".png", and the receiving
            // app sees the right file type.
            final String extension = photoPath.substring(photoPath.lastIndexOf("."));
            // The name is built from the current time in milliseconds, so each share writes a
            // fresh file in getFilesDir and an earlier copy is not overwritten.
            final String fileName = System.currentTimeMillis() + extension;
            File sharedFile = new File(getFilesDir(), fileName);
            try {
                //open file in assets
                InputStream in = getAssets().open(photoPath);
                byte[] buf = new byte[1024];
                int len;
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(sharedFile);
                    // Copies in 1 KB chunks until read returns 0 or -1.
                    while ((len = in.read(buf, 0, 1024)) > 0) {
                        out.write(buf, 0, len);
                    }
                } finally {
                    // The finally block closes the output and then the input, even when a read or
                    // write throws midway.
                    if(out != null) out.close();
                    in.close();
                }
                // The authority "<package>.provider" must match a FileProvider that exposes
                // getFilesDir. The read grant flag lets the chosen app open the URI without any
                // storage permission.
                Uri u = FileProvider.getUriForFile(
                        getApplicationContext(), getPackageName() + ".provider", sharedFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_STREAM, u);
                return intent;
            } catch(Exception e) {
                // Any failure, including a FileProvider path error, collapses to null, so callers
                // simply skip startActivity.
                return null;
            }
        }
        return null;
    }

    private Intent createChooserIntent(int index) {
        if(!shareEnabled) return null;
        Intent intent = createShareIntent(index);
        if(intent == null) return intent;
        // Wraps the share intent in a chooser titled with share_using; a null share intent passes
        // through as null.
        return Intent.createChooser(intent, getString(R.string.share_using));
    }

	/**
	 * Maps a pager position to an asset path. It gives an empty string for a negative index, an
	 * index at or past the array length, or a blank entry; for example, index 3 in a 3-entry array
	 * gives an empty string.
	 */
	private String getPhotoPath(int position) {
        String[] photos = getResources().getStringArray(
                R.array.Photogallery_1597464968_92bf6a3f2e_photo_files);
        String path = "";
        if(position >= 0 && position < photos.length
                && !"".equals(photos[position])) {
            path = photoBase + photos[position];
        }
        return path;
    }

	private void updateFragmentCaptions(final int id, final boolean visible,
                                        final boolean forceUpdate) {
        // Positions outside 0..count-1 are ignored, which is how onPageScrolled's position + 1
        // call on the last page does nothing.
        if(id >= 0 && id < adapter.getCount()) {
            PhotoViewerFragment fragment =
                    (PhotoViewerFragment) adapter.instantiateItem(pager, id);
			if(null != fragment) {
				fragment.setCaptionVisible(visible, forceUpdate);
			}
		}
	}

	/**
	 * Updates the page at position and the one after it. On the last page the second call is
	 * dropped by the range check.
	 */
	@Override
	public final void onPageScrolled(final int position, final float positionOffset,
	                                 final int positionOffsetPixels) {
		updateFragmentCaptions(position, captionsVisible, false);
		updateFragmentCaptions(position + 1, captionsVisible, false);
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageSelected(final int position) {
        pager.pageListener = null;
        // Only the newly selected page is updated here; onPageScrolled handles its neighbour.
        updateFragmentCaptions(position, captionsVisible, false);
	}

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        // Hide menu items for disabled features, and show the share action
        // in the action bar.
        if(null != menu) {
            if(!captionsEnabled) menu.removeItem(R.id.captions);
            if(!wallpaperEnabled) menu.removeItem(R.id.set_as_wallpaper);
        }
        if(shareEnabled) {
            // Share is added in code rather than inflated, and only when shareEnabled; it is shown
            // permanently in the action bar with the share icon.
            MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE,
                    R.string.options_menu_share);
            if(null != item) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Handled ids return true; any other id is decided by the superclass.
        boolean result = true;
        switch(item.getItemId()) {
            case R.id.set_as_wallpaper:
                checkPermissionThenSetWallpaper();
                break;
            case R.id.share:
                // Shares whichever page is on screen when the item is tapped.
                Intent shareIntent = createChooserIntent(pager.getCurrentItem());
                if(shareIntent != null) startActivity(shareIntent);
                break;
            case R.id.captions:
                // The current page is forced to redraw its caption. The loop then reaches every
                // other fragment still referenced; entries whose weak reference was cleared or
                // collected yield null and are skipped.
                captionsVisible = !captionsVisible;
                int curId = pager.getCurrentItem();
                updateFragmentCaptions(curId, captionsVisible, true);

                for(int i = 0; i < adapter.getCount(); ++i) {
					PhotoViewerFragment fragment = adapter.fragmentRefs.get(i) == null
							? null
							: (PhotoViewerFragment) adapter.fragmentRefs.get(i).get();
                    if(i != curId && null != fragment) {
						fragment.setCaptionVisible(captionsVisible, false);
                    }
                }
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * WRITE_EXTERNAL_STORAGE is needed because the intent path writes the photo to public
     * Pictures. If the permission is already granted, the wallpaper is set at once. Otherwise the
     * request goes out either after a rationale dialog or directly, and the answer arrives in
     * onRequestPermissionsResult.
     */
    private void checkPermissionThenSetWallpaper() {
        permissionRequestCode = WALLPAPER_PERMISSION_REQUEST;
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showRationaleDialog(getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(final DialogInterface dialog, final int which) {
                        // The same listener serves both buttons, so only OK leads to the
                        // permission request; Cancel just closes the dialog.
                        if(which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(
                                    Photogallery_1597464968_92bf6a3f2e_Content.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode
                            );
                        }
                    }
                });
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        WALLPAPER_PERMISSION_REQUEST);
            }
        } else {
            setWallpaperFromAssets(pager.getCurrentItem());
        }
    }

    /**
     * Wires one callback to both OK and Cancel; the callback tells them apart by the button id in
     * which.
     */
    private void showRationaleDialog(final String message,
                                     final DialogInterface.OnClickListener callback) {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(this);
        builder.setMessage(message)
               .setPositiveButton(android.R.string.ok, callback)
               .setNegativeButton(android.R.string.cancel, callback);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String permissions[],
                                           final int[] grantResults) {
        // Only the wallpaper request is handled here. A denial does nothing, and all other codes
        // go to the superclass.
        switch (requestCode) {
            case WALLPAPER_PERMISSION_REQUEST: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the page shown when the result arrives, not the page that was shown
                    // when the request was made.
                    setWallpaperFromAssets(pager.getCurrentItem());
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View v,
                                    final ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        // Each entry is added only if its feature is enabled, under its own group id with item id
        // 0.
        if(wallpaperEnabled)
            menu.add(CONTEXT_GROUP_WALLPAPER, 0, 0,
                R.string.photo_context_menu_wallpaper);
        if(shareEnabled)
            menu.add(CONTEXT_GROUP_SHARE, 0, 0,
                R.string.photo_context_menu_share);
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        int curIndex = pager.getCurrentItem();
        // Falls back to the superclass when the pager reports no current page.
        if(curIndex == -1) return super.onContextItemSelected(item);
        switch (item.getGroupId()) {
            case CONTEXT_GROUP_OPEN:
                break;
            case CONTEXT_GROUP_WALLPAPER:
                if(wallpaperEnabled) {
                    checkPermissionThenSetWallpaper();
                }
                break;
            case CONTEXT_GROUP_SHARE:
                if(shareEnabled) {
                    Intent sharedIntent = createChooserIntent(curIndex);
                    if(sharedIntent != null)
                        startActivity(sharedIntent);
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    /**
     * Below SDK 9, unless WallpaperFallback.isAvailable(this) holds, streams the asset straight to
     * WallpaperManager. Otherwise it goes through the ATTACH_DATA chooser. Success is reported
     * only by the WALLPAPER_CHANGED receiver.
     */
    private void setWallpaperFromAssets(int index) {
        if(wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
                    && !WallpaperFallback.isAvailable(this)) {
                final String photoPath = getPhotoPath(index);
                if (photoPath != "") {
                    try {
                        // Set before setStream, so the WALLPAPER_CHANGED broadcast that follows
                        // finds it true and shows the success toast.
                        wallpaperPending = true;
                        InputStream is = getResources().getAssets().open(photoPath);
                        WallpaperManager.getInstance(this).setStream(is);
                        is.close();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                setWallpaperWithIntent(index);
            }
        }
    }

    /**
     * Copies the photo to public Pictures, finds or creates its MediaStore entry, and offers it
     * through an ATTACH_DATA chooser so another app can set it.
     */
    private void setWallpaperWithIntent(int index) {
        if(!wallpaperEnabled) return;
        final String photoPath = getPhotoPath(index);
        if(photoPath != "") {
            Uri photoUri = copyPhotoToPictures(index, wallpaperEnabled);
            // The file URI's path part is the absolute path that MediaStore's DATA column holds.
            File imageFile = new File(photoUri.getPath());
            Uri saved = findOrInsertMediaUri(this, imageFile);
            // A null result means the copied file does not exist, and then nothing is shown.
            if(saved != null) {
                Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                wallpaperIntent.setDataAndType(saved, "image/*");
                wallpaperIntent.putExtra("mimeType", "image/*");
                // Grants the chosen app access to the MediaStore URI. NEW_TASK on the chooser
                // starts it as a separate task.
                wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent chooserIntent = Intent.createChooser(wallpaperIntent,
                        getString(R.string.set_as_chooser_title));
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(chooserIntent);
                } catch (ActivityNotFoundException ex) {
                    // If no app can handle the chooser, the order is the fallback first and then a
                    // direct stream to WallpaperManager.
                    if (WallpaperFallback.isAvailable(this)) {
                        WallpaperFallback.launch(this);
                    } else {
                        // No app handles the chooser, so set the wallpaper directly.
                        try {
                            wallpaperPending = true;
                            InputStream is = getResources().getAssets().open(photoPath);
                            WallpaperManager.getInstance(this).setStream(is);
                            is.close();
                        } catch (IOException e) {
                            wallpaperPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                    Toast.LENGTH_LONG).show();
                        } catch (NullPointerException e) {
                        }
                    }
                }
            }
        }
    }

    /**
     * @param ctx The Activity context to work in.
     * @param file The file to import.
     * @return A Uri to access the import data.
     */
    private static Uri findOrInsertMediaUri(final Context ctx, final File file) {
        // Looks for an existing row whose DATA column equals this absolute path; the first match
        // becomes EXTERNAL_CONTENT_URI plus its id, so id 42 gives ".../media/42".
        String path = file.getAbsolutePath();
        ContentResolver cr = ctx.getContentResolver();
        Cursor c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA+"=? ",
                new String [] {path}, null);
        if (c != null && c.moveToFirst()) {
            int idColumn = c.getColumnIndex(MediaStore.Images.ImageColumns._ID);
            int id = c.getInt(idColumn);
            c.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    String.valueOf(id));
        }
        // The cursor is closed on both paths, whether or not a row was found.
        if(c != null) c.close();
        // With no existing row, a new one is inserted holding only DATA, but only if the file is
        // on disk; otherwise the method returns null.
        if(file.exists()) {
            ContentValues v = new ContentValues();
            v.put(MediaStore.Images.Media.DATA, path);
            return ctx.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        } else {
            return null;
        }
    }

    /**
     * Copies the asset into a fixed subfolder of public Pictures under a name no file there
     * already uses, asks the media scanner to index it, and returns its file URI. The only call
     * passes wallpaperEnabled, which is true at that point, so the name is "wallpaper" plus the
     * asset's extension; for example, a.png becomes wallpaper.png, or wallpaper1.png if that name
     * is taken.
     */
    private Uri copyPhotoToPictures(final int index, final boolean wallpaper) {
        String base = "", extension = "";
        final String photoPath = getPhotoPath(index);
        if(photoPath != "") {
            Uri photoUri = Uri.parse(photoPath);
                if(null != photoUri) {
                    String lastSegment = photoUri.getLastPathSegment();
                    extension = lastSegment.substring(lastSegment.lastIndexOf("."));
                    if(wallpaper) {
                        if (lastSegment == null || "".equals(lastSegment)) {
                            base = "wallpaper";
                            extension = ".jpg";
                        } else {
                            base = "wallpaper";
                            extension = lastSegment.substring(lastSegment.lastIndexOf("."));
                        }
                    } else {
                        if (lastSegment == null || "".equals(lastSegment)) {
                            base = "image";
                            extension = ".jpg";
                        } else {
                            base = lastSegment;
                        }
                    }
                    File myPicsDir = null;
                    // From API 8 the public Pictures directory comes from the platform; older
                    // builds spell the same path out under external storage.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                        myPicsDir = new File(
                                Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_PICTURES),
                                File.separator + "Autumn Wallpaper");
                    } else {
                        myPicsDir = new File(
                                Environment.getExternalStorageDirectory() +
                                        File.separator + "Pictures" + File.separator +
                                        "Autumn Wallpaper");
                    }
                    if(!myPicsDir.exists()) {
                        // The folder is created on first use; later calls find it already there.
                        myPicsDir.mkdirs();
                    }
                    String myPicsDirPath = myPicsDir.getAbsolutePath();
                    String uri = null;
                    if (myPicsDirPath != null) {
                        uri = uniqueFileUri(myPicsDirPath, base, extension);
                    }
                    Uri destUri = null;
                    File destFile = null;
                    if (uri != null) {
                        destUri = Uri.parse(uri);
                        if(null != destUri) {
                            String filePath = destUri.getPath();
                            destFile = new File(filePath);
                        }
                    }
                    if (destFile != null) {
                        try {
                            AssetManager am = getResources().getAssets();
                            // openFd throws FileNotFoundException, an IOException, for assets
                            // stored compressed in the package; that lands in the catch below.
                            AssetFileDescriptor afd = am.openFd(photoPath);
                            copyAssetToFile(afd, destFile);
                            Intent intent =
                                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri);
                            sendBroadcast(intent);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // Removes the partial copy so a broken file does not take the name.
                            destFile.delete();
                            Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                    return destUri;
                }
        }
        return null;
    }

    /**
     * Returns the file:///... URI associated with the given base filename
     * and extension in basePath but ensures the filename is not already in
     * use by making it unique.
     * @param basePath The path under which to create the file.
     * @param base The base filename (no extension).
     * @param extension The extension to be concatenated at the end to the
     *                  base filename and period.
     * @return The file:///... URI created.
     */
    private static String uniqueFileUri(final String basePath, final String base,
                                        final String extension) {
        String baseFilename = base + extension;
        File newFile = new File(basePath, baseFilename);
        // Tries base+extension first, then base1, base2 and so on; with wallpaper.jpg and
        // wallpaper1.jpg present, the loop settles on wallpaper2.jpg.
        for(int i = 1; newFile.exists(); ++i) {
            baseFilename = base + i + extension;
            newFile = new File(basePath, baseFilename);
        }
        // basePath is absolute, so the result has three slashes after "file:", which the caller's
        // getPath turns back into a file path.
        return "file://" + basePath + File.separator + baseFilename;
    }

    /**
     * Copies the given asset into the given file.
     */
    private static void copyAssetToFile(final AssetFileDescriptor asset,
                                        final File file) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            // Streams in 8 KB chunks through buffered streams until read returns -1.
            byte[] buf = new byte[8192];
            in = new BufferedInputStream(asset.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));

            int len;
            while((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Exceptions are logged and rethrown, so copyPhotoToPictures still sees the failure
            // and deletes the partial file.
            throw e;
        } finally {
            // Both streams are closed even after a failed copy; a close error is logged and
            // rethrown as well.
            try {
                if(null != in) {
                    in.close();
                }
                if(null != out) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        if(outState != null) {
            // Stored so onCreate or onRestoreInstanceState can bring back the caption toggle after
            // recreation.
            outState.putBoolean(CAPTIONS_STATUS, captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
			// Reads the same key with the same visible default as onCreate, before the superclass
			// restores view state.
			captionsVisible = savedInstanceState.getBoolean(CAPTIONS_STATUS, true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected final boolean isDetailActivity() {
        return true;
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * Adapter binding PhotoViewerFragments to the gallery's photo positions.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
	    /**
	     * Maps a pager position to the fragment last instantiated there. The references are weak
	     * so the map does not keep destroyed fragments alive. Keys are never removed, so get() can
	     * return null for a position that is still in the map.
	     */
	    Map<Integer, WeakReference<Fragment>> fragmentRefs =
                new HashMap<Integer, WeakReference<Fragment>>();
		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final int getCount() {
            // The photo-file array is read on every call, so the page count always equals that
            // array's length.
            return getResources().getStringArray(
                    R.array.Photogallery_1597464968_92bf6a3f2e_photo_files).length;
		}

		@Override
        public final Fragment getItem(final int position) {
            // Titles and captions are indexed by the same position as photos, so each array must
            // be at least as long as the photo array or this throws
            // ArrayIndexOutOfBoundsException.
            final Resources resources = getResources();
			if(null != resources) {
				final String[] photos = resources.getStringArray(
				        R.array.Photogallery_1597464968_92bf6a3f2e_photo_files);
				final String[] titles = resources.getStringArray(
				        R.array.Photogallery_1597464968_92bf6a3f2e_photo_titles);
				final String[] captions = resources.getStringArray(
				        R.array.Photogallery_1597464968_92bf6a3f2e_photo_captions);
				if((null != photos) && (null != titles) && (null != captions)) {
					final String path =
							Photogallery_1597464968_92bf6a3f2e_Content.this.photoBase
									+ photos[position];
					return PhotoViewerFragment.newInstance(
					        path, titles[position], captions[position],
                            captionsVisible, bitmapCache);
				}
			}
			return null;
		}

	    @Override
		public final void destroyItem(final ViewGroup container, final int position,
                                      final Object object) {
			super.destroyItem(container, position, object);
            // Clears the reference but keeps the key; the caption loop then finds null and skips
            // this position.
            WeakReference<Fragment> frag = fragmentRefs.get(position);
            if(frag != null) {
                frag.clear();
            }
		}

        @Override
        public final Object instantiateItem(final ViewGroup container, final int position) {
            // The superclass returns an existing fragment or one from getItem. The cast assumes
            // every page is a PhotoViewerFragment, and any earlier reference for the position is
            // replaced.
            Object result = super.instantiateItem(container, position);
            if(null != result) {
                PhotoViewerFragment viewerFragment = (PhotoViewerFragment) result;
                WeakReference<Fragment> frag = fragmentRefs.get(position);
                if(frag != null) {
                    frag.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(viewerFragment));
            }
            return result;
        }
	}

    final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            // The broadcast also fires for wallpaper changes made by other apps, so the toast
            // appears only while a direct attempt from this screen is pending.
            if(wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
