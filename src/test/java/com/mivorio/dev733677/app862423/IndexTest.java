/*
 * Robolectric tests of the launcher activity, drawn with native graphics so decoded bitmaps have
 * real pixels. Each test starts the activity from the launch intent, drains the main looper, then
 * acts on grid cells by click or context menu. It checks the intents started, the files written
 * and the toasts shown. The static helpers are shared with ViewerTest.
 */
package com.mivorio.dev733677.app862423;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IndexTest {
    /**
     * Asset folder of the gallery; PHOTOS lists its files in grid order, so PHOTOS[i] is cell i.
     */
    static final String GALLERY = "Photogallery_1597464968_92bf6a3f2e/gallery_0/";
    static final String[] PHOTOS = {"maple.jpg", "pumpkin.jpg", "birch.jpg", "oak.jpg"};
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Shared storage is mounted (Robolectric starts with it removed); photos decode at once.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With Runnable::run as the executor, each task's background step runs on the thread that
        // calls execute.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private Photogallery_1597464968_92bf6a3f2e start() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Photogallery_1597464968_92bf6a3f2e index = Robolectric.buildActivity(
                Photogallery_1597464968_92bf6a3f2e.class, launch).setup().get();
        // Runs what was posted to the main looper during setup before any test looks at the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        return index;
    }

    private View cell(Photogallery_1597464968_92bf6a3f2e index, int position) {
        // getChildAt counts attached child views, which equals the adapter position only while the
        // grid is unscrolled and all cells are attached, as the first test checks.
        return ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(position);
    }

    /** Long-presses a cell and picks the named entry of its context menu. */
    private void pickFromContextMenu(View view, int entryId) {
        // A long press on a view registered for a context menu shows the menu as an alert dialog
        // listing its entries, which ShadowAlertDialog then finds.
        view.performLongClick();
        ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        int entry = 0;
        // Matches by label, not by index, so the order of the menu's entries does not matter.
        while (!menu.getAdapter().getItem(entry).toString().equals(app.getString(entryId))) {
            entry++;
        }
        menu.clickOnItem(entry);
    }

    static byte[] read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    static byte[] asset(String photo) throws IOException {
        return read(RuntimeEnvironment.getApplication().getAssets().open(GALLERY + photo));
    }

    /** Checks that the view shows the photo: the colour of the decoded asset. */
    static void assertShows(String photo, ImageView view) throws IOException {
        byte[] bytes = asset(photo);
        // Compares only the pixel at (1,1) of a fresh decode of the asset and of the shown
        // drawable, which must be a BitmapDrawable for the cast.
        assertEquals(BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getPixel(1, 1),
                ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(1, 1));
    }

    static Intent chosen(Intent chooser, String action) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A chooser wraps the intent it offers in EXTRA_INTENT; this helper unwraps it and checks
        // its action.
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, target.getAction());
        return target;
    }

    /**
     * Checks that storage was asked for (request code 2), grants it, and checks the "set as"
     * chooser that follows: a MediaStore Uri whose file, the one in Pictures, is the photo.
     */
    static void assertAskedThenSetAs(Activity activity, String photo) throws IOException {
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // The permission request is recorded as a started activity, so it has to be taken off the
        // queue before the chooser can be read.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(activity).getNextStartedActivity().getAction());
        // Granted before the result is delivered, so checks made while handling the result see the
        // permission held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent attach = chosen(shadowOf(activity).getNextStartedActivity(), Intent.ACTION_ATTACH_DATA);
        assertTrue(attach.getData().toString().startsWith(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        File saved = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "Autumn Wallpaper/wallpaper.jpg");
        // Byte equality with the asset shows the saved file is a plain copy, not a re-encoded
        // bitmap.
        assertArrayEquals(asset(photo), read(new FileInputStream(saved)));
    }

    @Test
    public void launcherShowsOneSquareThumbnailPerPhoto() throws IOException {
        Photogallery_1597464968_92bf6a3f2e index = start();
        assertEquals("Autumn Wallpaper", index.getTitle().toString());
        RecyclerView grid = index.findViewById(R.id.recycler);
        assertEquals(PHOTOS.length, grid.getChildCount());
        for (int i = 0; i < PHOTOS.length; i++) {
            ImageView thumbnail = cell(index, i).findViewById(R.id.thumbnail);
            assertTrue(thumbnail.getWidth() > 0);
            // A width above zero shows the cell was laid out; an equal height shows the thumbnail
            // is square.
            assertEquals(thumbnail.getWidth(), thumbnail.getHeight());
            assertShows(PHOTOS[i], thumbnail);
        }
    }

    @Test
    public void tapOpensTheViewerOnThatPhoto() {
        Photogallery_1597464968_92bf6a3f2e index = start();
        cell(index, 2).performClick();
        Intent opened = shadowOf(index).getNextStartedActivity();
        assertEquals(Photogallery_1597464968_92bf6a3f2e_Content.class.getName(),
                opened.getComponent().getClassName());
        // -1 is only the default for an absent extra, so a missing position fails.
        assertEquals(2, opened.getIntExtra("index_position", -1));
    }

    @Test
    public void shareSendsTheAssetThroughFileAssetProvider() throws IOException {
        Photogallery_1597464968_92bf6a3f2e index = start();
        pickFromContextMenu(cell(index, 1), R.string.photo_context_menu_share);
        Intent send = chosen(shadowOf(index).getNextStartedActivity(), Intent.ACTION_SEND);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Both calls go through the ContentResolver to the provider that the manifest registers
        // for the Uri's authority.
        assertEquals("image/jpeg", app.getContentResolver().getType(stream));
        assertArrayEquals(asset(PHOTOS[1]), read(app.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void wallpaperAsksForStorageThenOffersSetAs() throws IOException {
        Photogallery_1597464968_92bf6a3f2e index = start();
        pickFromContextMenu(cell(index, 3), R.string.photo_context_menu_wallpaper);
        assertAskedThenSetAs(index, PHOTOS[3]);
    }

    @Test
    public void withoutSetAsAppTheWallpaperIsSetDirectlyAndOnlyThatChangeIsToasted() throws IOException {
        Photogallery_1597464968_92bf6a3f2e index = start();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With checkActivities on, Robolectric throws ActivityNotFoundException for intents that
        // nothing resolves. No set-as app or picker is registered here, so the app must set the
        // wallpaper itself.
        shadowOf(app).checkActivities(true);
        // A wallpaper change the app did not make must raise no toast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        pickFromContextMenu(cell(index, 0), R.string.photo_context_menu_wallpaper);
        // The shadow keeps the bitmap set for the system wallpaper, showing that the app set it
        // directly.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }
}
