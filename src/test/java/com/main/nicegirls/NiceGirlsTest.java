/*
 * Drives the app through Robolectric. It launches the grid from the package's launch intent, taps
 * cells and follows the started intent into the picture screen, then checks toasts, view
 * visibility, dialogs and written files. Going offline is simulated through the shadow
 * ConnectivityManager. Saved files are read back from the "beautiful" folder under external
 * storage. Helpers chain launch, click and start, so each step acts on the activity the previous
 * one started.
 */
package com.main.nicegirls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class NiceGirlsTest {

    /** Starts the activity that the intent names, as the system would. */
    private static Activity start(Intent intent) throws Exception {
        // Resolves the class from the intent's component name, so whatever activity the app
        // targeted is built with that same intent; setup runs create, start and resume before the
        // test acts.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static MainActivity launch() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        // Uses the launcher intent rather than naming MainActivity, so the manifest's launcher
        // entry is exercised too; the cast fails if that entry points to another activity.
        return (MainActivity) start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    private static Imageview openPicture(int position) throws Exception {
        MainActivity main = launch();
        shadowOf((GridView) main.findViewById(R.id.grid)).performItemClick(position);
        // The item click makes MainActivity start the picture screen; getNextStartedActivity
        // returns that intent, and start builds it into the activity.
        return (Imageview) start(shadowOf(main).getNextStartedActivity());
    }

    private static void goOffline() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network the app treats itself as offline, which the offline tests rely
        // on.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    private static int shownResource(ImageView view) {
        // Returns the resource id the drawable was built from, so tests can compare directly with
        // R.drawable constants.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static File[] savedFiles() {
        File[] files = new File(Environment.getExternalStorageDirectory(), "beautiful").listFiles();
        // listFiles returns null while the folder does not exist, so "nothing saved yet" counts as
        // zero files.
        return files == null ? new File[0] : files;
    }

    @Test
    public void launchShowsGridOf45Pictures() throws Exception {
        GridView grid = launch().findViewById(R.id.grid);
        assertEquals(45, grid.getAdapter().getCount());
        // Positions 0 and 44 are the first and last of the 45 cells.
        assertEquals(R.drawable.hgtt, shownResource((ImageView) grid.getAdapter().getView(0, null, grid)));
        assertEquals(R.drawable.aehgsfdh, shownResource((ImageView) grid.getAdapter().getView(44, null, grid)));
    }

    @Test
    public void tapOnGridOpensThatPicture() throws Exception {
        MainActivity main = launch();
        shadowOf((GridView) main.findViewById(R.id.grid)).performItemClick(3);
        Intent started = shadowOf(main).getNextStartedActivity();
        // The tapped position travels as the "position" extra, and the grid activity finishes
        // itself after starting the picture screen.
        assertEquals(3, started.getIntExtra("position", -1));
        assertTrue(main.isFinishing());
        Imageview picture = (Imageview) start(started);
        assertEquals(R.drawable.czdvzv, shownResource((ImageView) picture.findViewById(R.id.image)));
    }

    @Test
    public void tapOnGridOfflineStartsNothing() throws Exception {
        goOffline();
        MainActivity main = launch();
        shadowOf((GridView) main.findViewById(R.id.grid)).performItemClick(3);
        // Offline, the tap starts no activity and only shows a toast.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("Internet Need", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOnGridCountsDownThenCloses() throws Exception {
        MainActivity main = launch();
        // Three presses: the first two show a countdown toast, 2 then 1, and keep the activity
        // alive; the third finishes it.
        main.onBackPressed();
        assertEquals("if you press back again2times application should be closed.", ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertEquals("if you press back again1times application should be closed.", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void tapOnPictureTogglesSaveButtonOnlyOnline() throws Exception {
        Imageview picture = openPicture(3);
        View save = picture.findViewById(R.id.save);
        assertEquals(View.GONE, save.getVisibility());
        picture.findViewById(R.id.image).performClick();
        assertEquals(View.VISIBLE, save.getVisibility());
        picture.findViewById(R.id.image).performClick();
        assertEquals(View.GONE, save.getVisibility());

        // Going offline after the activity is already up shows that the network is checked on each
        // tap, not only at start.
        goOffline();
        picture.findViewById(R.id.image).performClick();
        assertEquals(View.GONE, save.getVisibility());
        assertEquals("Internet Need", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveAsksPermissionThenSavesIntoBeautiful() throws Exception {
        Imageview picture = openPicture(3);
        // Forcing version to M takes the runtime-permission path, so the save click only requests
        // permission and nothing is written until the result arrives.
        picture.version = Build.VERSION_CODES.M;
        picture.findViewById(R.id.image).performClick();
        picture.findViewById(R.id.saveimage).performClick();
        assertEquals(picture.EXTERNAL_STORAGE_CODE, shadowOf(picture).getLastRequestedPermission().requestCode);
        assertEquals(0, savedFiles().length);

        // A granted result triggers the save directly: one non-empty .jpg file, a progress dialog
        // that is already dismissed, a "done" toast, and "ok" as the last toast.
        picture.onRequestPermissionsResult(picture.EXTERNAL_STORAGE_CODE, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        File[] saved = savedFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Saving Image in beautiful Folder..", shadowOf(dialog).getMessage());
        assertFalse(dialog.isShowing());
        assertTrue(ShadowToast.showedToast("done"));
        assertEquals("ok", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveDeniedOrOfflineWritesNothing() throws Exception {
        Imageview picture = openPicture(3);
        // A denied result only shows the no-permission toast.
        picture.onRequestPermissionsResult(picture.EXTERNAL_STORAGE_CODE, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("you have no permission to save image on your device", ShadowToast.getTextOfLatestToast());

        // With the permission granted but no network, clicking save reports no connection and
        // still writes nothing.
        shadowOf(picture.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        goOffline();
        picture.findViewById(R.id.saveimage).performClick();
        assertTrue(ShadowToast.showedToast("No Internet Connection"));
        assertEquals(0, savedFiles().length);
    }

    @Test
    public void backOnPictureReturnsToGrid() throws Exception {
        Imageview picture = openPicture(3);
        picture.onBackPressed();
        // Back on the picture screen explicitly starts MainActivity again and finishes itself,
        // rather than just popping back.
        assertEquals(MainActivity.class.getName(), shadowOf(picture).getNextStartedActivity().getComponent().getClassName());
        assertTrue(picture.isFinishing());
    }
}
