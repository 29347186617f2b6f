/*
 * Robolectric tests of the photo viewer, opened directly with the index_position extra. They page
 * the pager, toggle captions from the options menu, recreate the activity, share from the menu and
 * from the photo's long-press menu, and walk the wallpaper flow both with a rationale dialog and
 * with no set-as app. Assertion helpers come from IndexTest.
 */
package com.mivorio.dev733677.app862423;

import static com.mivorio.dev733677.app862423.IndexTest.PHOTOS;
import static com.mivorio.dev733677.app862423.IndexTest.asset;
import static com.mivorio.dev733677.app862423.IndexTest.assertAskedThenSetAs;
import static com.mivorio.dev733677.app862423.IndexTest.assertShows;
import static com.mivorio.dev733677.app862423.IndexTest.chosen;
import static com.mivorio.dev733677.app862423.IndexTest.read;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so a test can recreate the activity and reach the new instance.
     */
    private ActivityController<Photogallery_1597464968_92bf6a3f2e_Content> controller;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Opens the viewer as a tap on the index's cell does. */
    private Photogallery_1597464968_92bf6a3f2e_Content open(int position) {
        Intent intent = new Intent(app, Photogallery_1597464968_92bf6a3f2e_Content.class)
                .putExtra("index_position", position);
        controller = Robolectric.buildActivity(Photogallery_1597464968_92bf6a3f2e_Content.class, intent).setup();
        // setup() brings the activity to visible; the idle then runs work posted to the main
        // looper.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private View page(Photogallery_1597464968_92bf6a3f2e_Content viewer, int position) {
        // instantiateItem hands back the fragment the adapter already holds for a created page, so
        // its view is the live one; adapter and pager are read as fields of the activity.
        return ((PhotoViewerFragment) viewer.adapter.instantiateItem(viewer.pager, position)).getView();
    }

    private void assertPage(Photogallery_1597464968_92bf6a3f2e_Content viewer, int position,
                            String title, String caption) throws IOException {
        assertEquals(position, viewer.pager.getCurrentItem());
        View page = page(viewer, position);
        assertEquals(title, ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(caption, ((TextView) page.findViewById(R.id.caption)).getText().toString());
        assertShows(PHOTOS[position], page.findViewById(R.id.photo));
    }

    private int captionVisibility(Photogallery_1597464968_92bf6a3f2e_Content viewer, int position) {
        return page(viewer, position).findViewById(R.id.caption).getVisibility();
    }

    @Test
    public void opensOnTheTappedPhotoAndPagesToTheNext() throws IOException {
        Photogallery_1597464968_92bf6a3f2e_Content viewer = open(2);
        assertPage(viewer, 2, "Birch", "Yellow birch in October");
        viewer.pager.setCurrentItem(3);
        // Lets the pager finish the page change before the new page is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertPage(viewer, 3, "Oak", "Brown oak leaves on the ground");
    }

    @Test
    public void captionsToggleOnLivePagesAndStayHiddenAfterRecreate() {
        Photogallery_1597464968_92bf6a3f2e_Content viewer = open(1);
        shadowOf(viewer).clickMenuItem(R.id.captions);
        // Hiding reaches the current page and its created neighbour, page 2, so the toggle applies
        // to every live page.
        assertEquals(View.GONE, captionVisibility(viewer, 1));
        assertEquals(View.GONE, captionVisibility(viewer, 2));
        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, captionVisibility(viewer, 1));
        // Showing captions again reaches page 0, the other neighbour, as well.
        assertEquals(View.VISIBLE, captionVisibility(viewer, 0));

        shadowOf(viewer).clickMenuItem(R.id.captions);
        // The third toggle hides captions before recreate() rebuilds the activity, so the hidden
        // state must survive recreation.
        viewer = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, captionVisibility(viewer, 1));
    }

    @Test
    public void shareSendsACopyThroughFileProviderFromMenuAndLongPress() throws IOException {
        Photogallery_1597464968_92bf6a3f2e_Content viewer = open(0);
        shadowOf(viewer).clickMenuItem(R.id.share);
        Uri stream = chosen(shadowOf(viewer).getNextStartedActivity(), Intent.ACTION_SEND)
                .getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared Uri must carry the app's provider authority, and reading it must give the
        // asset's bytes.
        assertEquals("com.mivorio.dev733677.app862423.provider", stream.getAuthority());
        assertArrayEquals(asset(PHOTOS[0]), read(app.getContentResolver().openInputStream(stream)));

        page(viewer, 0).findViewById(R.id.photo).performLongClick();
        ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // Share must be the second entry of the long-press menu.
        assertEquals(app.getString(R.string.photo_context_menu_share), menu.getAdapter().getItem(1).toString());
        menu.clickOnItem(1);
        chosen(shadowOf(viewer).getNextStartedActivity(), Intent.ACTION_SEND);

        // When the copy can't be written, the menu's share starts nothing.
        File files = viewer.getFilesDir();
        // Swaps the files directory for a plain file of the same name, so the copy cannot be
        // written.
        for (File copy : files.listFiles()) copy.delete();
        files.delete();
        files.createNewFile();
        shadowOf(viewer).clickMenuItem(R.id.share);
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void wallpaperExplainsAsksThenOffersSetAs() throws IOException {
        Photogallery_1597464968_92bf6a3f2e_Content viewer = open(2);
        // Makes the activity show its rationale first; the positive button must then lead on to
        // the permission request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the button click posted, so the request exists before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertAskedThenSetAs(viewer, PHOTOS[2]);
    }

    @Test
    public void withoutSetAsAppThePlatformPickerOpens() {
        Photogallery_1597464968_92bf6a3f2e_Content viewer = open(0);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // As in the index's direct-wallpaper test, but one picker activity is registered for
        // ACTION_SET_WALLPAPER. The default category is needed because startActivity resolves
        // implicit intents only to activities that declare it.
        shadowOf(app).checkActivities(true);
        ComponentName picker = new ComponentName("com.example.picker", "Picker");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
        IntentFilter setWallpaper = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        setWallpaper.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, setWallpaper);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        // With no set-as app resolved, the viewer starts the picker intent instead.
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(viewer).getNextStartedActivity().getAction());
    }
}
