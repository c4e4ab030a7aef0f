/*
 * Robolectric tests for MainActivity, started through the launcher intent resolved from the
 * manifest. Its viewPager holds two pages: "Wallpapers", a grid of bundled images, and "Saved", a
 * grid of files in HDWallpapers on external storage. Tests tap or long-press grid cells with real
 * touch events. A tap opens SlideImageActivity with POSITION_ID and IMAGE_ARRAY extras and stores
 * "img_frag" in TinyDB: 2 for the bundled page, 1 for the saved page. The saved grid reloads when
 * the TinyDB "image_saved" flag is set and the activity comes back. A long press opens a delete
 * menu that counts selected cells. Saved files come from save(), which copies a bundled asset.
 */
package com.dormelio.hdwallpapersgolden;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.example.utilities.TinyDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.Arrays;

/**
 * The launcher screen: its two pages, the bundled and the saved wallpaper grids, deleting saved
 * wallpapers and the refresh after a save.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The same HDWallpapers folder EditorActivity saves its JPEGs into.
     */
    private final File saved = new File(Environment.getExternalStorageDirectory(), "HDWallpapers");

    /** Starts MainActivity as the launcher does, through its MAIN/LAUNCHER intent. */
    private ActivityController<MainActivity> launch() {
        // Resolving through the package manager checks that the manifest declares MainActivity for
        // MAIN/LAUNCHER. If nothing matched, info would be null and the next line would throw.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(main, 0);
        Intent intent = new Intent(main)
                .setClassName(info.activityInfo.packageName, info.activityInfo.name);
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return controller;
    }

    private static void idle() {
        // A full second of looper time, so delayed posts as well as queued ones have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Puts copies of a bundled image into HDWallpapers under the given names. */
    private void save(String... names) throws Exception {
        saved.mkdirs();
        for (String name : names) {
            // Copies real PNG bytes from an asset, so the saved grid has real images to decode.
            try (InputStream in = RuntimeEnvironment.getApplication().getAssets()
                    .open("images_new/wallpaper_1.png");
                 FileOutputStream out = new FileOutputStream(new File(saved, name))) {
                byte[] buf = new byte[4096];
                // read returns -1 at end of stream, which stops the loop.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
        }
    }

    /** Presses the grid cell at position for holdMs, then lifts the finger, as a user would. */
    private static void touch(GridView grid, int position, long holdMs) {
        // getChildAt counts on-screen children, which matches the adapter position only while the
        // grid is scrolled to its top.
        View cell = grid.getChildAt(position);
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The hold is looper time. 1000 ms passes the long-press timeout and opens the delete
        // menu; 0 gives a plain tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMs));
        long up = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static GridView savedGrid(MainActivity activity) {
        // Switches with no animation, so the idle below is enough to lay out page 1's grid.
        activity.viewPager.setCurrentItem(1, false);
        idle();
        return activity.findViewById(R.id.saved_grid);
    }

    @Test
    public void launcherShowsTwoPages() throws Exception {
        MainActivity activity = launch().get();

        assertEquals(2, activity.viewPager.getAdapter().getCount());
        assertEquals("Wallpapers", activity.viewPager.getAdapter().getPageTitle(0));
        assertEquals("Saved", activity.viewPager.getAdapter().getPageTitle(1));
        assertTrue(activity.findViewById(R.id.latest_grid).isShown());
        // Glide loads each bundled image off the main thread; every cell gets its picture.
        GridView grid = activity.findViewById(R.id.latest_grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView image = grid.getChildAt(i).findViewById(R.id.item);
            // Glide loads on background threads, so real sleeps let them finish and idle delivers
            // each result. Each cell gets up to 10 s, and the message names the cell that failed.
            for (long end = System.currentTimeMillis() + 10000;
                 image.getDrawable() == null && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
                idle();
            }
            assertNotNull("cell " + i, image.getDrawable());
        }

        activity.findViewById(R.id.about_main).performClick();
        assertEquals(AboutActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappingBundledWallpaperOpensSliderAtIt() {
        MainActivity activity = launch().get();
        GridView grid = activity.findViewById(R.id.latest_grid);
        assertEquals(4, grid.getChildCount());

        touch(grid, 1, 0);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SlideImageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("POSITION_ID", -1));
        String[] images = intent.getStringArrayExtra("IMAGE_ARRAY");
        // Only the contents of IMAGE_ARRAY are checked, not its order, so it is sorted first.
        Arrays.sort(images);
        assertArrayEquals(new String[]{"wallpaper_1.png", "wallpaper_2.png", "wallpaper_3.png",
                "wallpaper_4.png"}, images);
        // 2 marks that the slider was opened from the bundled page.
        assertEquals(2, new TinyDB(activity).getInt("img_frag"));
    }

    @Test
    public void savedPageShowsEmptyTextThenImagesSavedMeanwhile() throws Exception {
        saved.mkdirs();
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        savedGrid(activity);
        // With an empty folder the page shows its empty text instead of images.
        assertTrue(activity.findViewById(R.id.textView_saved).isShown());

        // The slider saves three images and flags it; coming back shows them.
        save("a.png", "b.png", "c.png");
        new TinyDB(activity).putBoolean("image_saved", true);
        // The full cycle through restart is how the activity sees the flag and reloads the folder.
        controller.pause().stop().restart().start().resume();
        GridView grid = savedGrid(activity);
        assertFalse(activity.findViewById(R.id.textView_saved).isShown());
        assertEquals(3, grid.getChildCount());
        // The reload clears the flag, so the next return does not reload again.
        assertFalse(new TinyDB(activity).getBoolean("image_saved"));

        touch(grid, 2, 0);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SlideImageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("POSITION_ID", -1));
        // Cell 2 is a.png, so the grid lists the three files with a.png third. IMAGE_ARRAY holds
        // absolute paths, not bare names.
        assertEquals(new File(saved, "a.png").getAbsolutePath(),
                intent.getStringArrayExtra("IMAGE_ARRAY")[2]);
        // 1 marks that the slider was opened from the saved page.
        assertEquals(1, new TinyDB(activity).getInt("img_frag"));
    }

    @Test
    public void savedPageEmptyAtStartResumesAfterAFileArrivesMeanwhile() throws Exception {
        saved.mkdirs();
        ActivityController<MainActivity> controller = launch();
        // Another app puts a file into HDWallpapers while this one is in the background.
        save("a.png");
        // Only pause and resume, with no "image_saved" flag. The grid still shows because the
        // folder is no longer empty.
        controller.pause().resume();
        idle();
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.saved_grid).getVisibility());
    }

    @Test
    public void longPressTapAndDeleteRemoveTwoSavedImagesCancelRemovesNone() throws Exception {
        save("a.png", "b.png", "c.png");
        MainActivity activity = launch().get();
        GridView grid = savedGrid(activity);
        View menu = activity.findViewById(R.id.delete_saved_menu);

        touch(grid, 0, 1000);
        assertEquals(View.VISIBLE, menu.getVisibility());
        activity.findViewById(R.id.cancel_saved).performClick();
        idle();
        assertEquals(View.INVISIBLE, menu.getVisibility());
        // Cancel removes nothing: all three files remain.
        assertEquals(3, saved.list().length);

        // A long press on cell 0 selects it, and a plain tap on cell 2 then adds a second cell
        // while the menu is open.
        touch(grid, 0, 1000);
        touch(grid, 2, 0);
        Button delete = activity.findViewById(R.id.delete_saved);
        // The button text carries the selection count, 2, after "Delete" and a form feed, kept as
        // the screen builds it.
        assertEquals("Delete\f2", delete.getText().toString());
        delete.performClick();
        idle();

        // Only b.png remains, so cells 0 and 2 held the other two files and cell 1 held b.png.
        assertEquals(Arrays.asList("b.png"), Arrays.asList(saved.list()));
        assertEquals("\f2\fimage(s) deleted", ShadowToast.getTextOfLatestToast());
        // The grid itself is reloaded to the single remaining file, and the menu is hidden again.
        assertEquals(1, ((GridView) activity.findViewById(R.id.saved_grid)).getChildCount());
        assertEquals(View.INVISIBLE, menu.getVisibility());
    }
}
