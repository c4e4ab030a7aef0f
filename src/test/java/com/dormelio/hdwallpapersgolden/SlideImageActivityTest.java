/*
 * Exercises the full-screen image slider under Robolectric. open() stores "img_frag" in TinyDB and
 * starts the activity with "POSITION_ID" and "IMAGE_ARRAY", the way a grid tap does. Gestures are
 * built as multi-pointer MotionEvents and sent to the activity's window, while the action buttons
 * are clicked directly. Pages are found by their "zoom" and "img" tags plus the page index.
 * shown() waits for Picasso's bitmaps because loading finishes on other threads. Saved images live
 * in the external "HDWallpapers" folder, which the save tests write into or block.
 */
package com.dormelio.hdwallpapersgolden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.example.utilities.TinyDB;
import com.example.view.ZoomView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

/**
 * The full-screen slider: opening at the tapped image, swipe, pinch zoom and its four actions.
 */
@RunWith(RobolectricTestRunner.class)
public class SlideImageActivityTest {

    private final File saved = new File(Environment.getExternalStorageDirectory(), "HDWallpapers");
    /**
     * Starts at the current uptime and rises 10 ms for each event sent, so every gesture's events
     * are ordered in time.
     */
    private long time = SystemClock.uptimeMillis();

    /** Opens the slider as a grid tap does: img_frag, then POSITION_ID and IMAGE_ARRAY. */
    private static SlideImageActivity open(int frag, int position, String[] images) {
        // The tests pass 2 with asset names and 1 with paths of saved files.
        new TinyDB(RuntimeEnvironment.getApplication()).putInt("img_frag", frag);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SlideImageActivity.class);
        i.putExtra("POSITION_ID", position);
        i.putExtra("IMAGE_ARRAY", images);
        SlideImageActivity activity = Robolectric.buildActivity(SlideImageActivity.class, i)
                .setup().visible().get();
        // idle(0) runs the tasks already due without moving the clock.
        idle(0);
        return activity;
    }

    /** Opens the slider on the first two bundled images, at the first. */
    private static SlideImageActivity openBundled() throws Exception {
        // Names of the bundled images in the "images_new" asset folder.
        String[] assets = RuntimeEnvironment.getApplication().getAssets().list("images_new");
        return open(2, 0, new String[]{assets[0], assets[1]});
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits for Picasso, which decodes on its own threads, to put a bitmap into the view. */
    private static Bitmap shown(ImageView view) throws InterruptedException {
        // Up to 100 tries, each a 20 ms real sleep then 200 ms of looper time; if no drawable
        // arrives, the cast below fails the test.
        for (int n = 0; n < 100 && view.getDrawable() == null; n++) {
            Thread.sleep(20);
            idle(200);
        }
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static ZoomView zoom(SlideImageActivity activity, int page) {
        // The pager's pages carry the tags "zoom0", "zoom1" and so on.
        return (ZoomView) activity.viewpager.findViewWithTag("zoom" + page);
    }

    /** Sends one touch event with a finger at each (x, y) pair to the activity's window. */
    private void touch(SlideImageActivity activity, int action, float... xy) {
        // xy holds x, y pairs, so 4 values give two fingers; a trailing odd value is ignored.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int p = 0; p < n; p++) {
            props[p] = new MotionEvent.PointerProperties();
            // Pointer ids equal their index, 0 for the first finger and 1 for the second.
            props[p].id = p;
            props[p].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[p] = new MotionEvent.PointerCoords();
            coords[p].x = xy[2 * p];
            coords[p].y = xy[2 * p + 1];
        }
        time += 10;
        // Every event uses one value for down time and event time and is marked as coming from a
        // touchscreen.
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time, action, n, props, coords, 0, 0,
                1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    /** Spreads two fingers apart vertically across the middle of the shown page. */
    private void pinch(SlideImageActivity activity) {
        View page = activity.viewpager;
        float x = page.getWidth() / 2f;
        float y = page.getHeight() / 2f;
        // Fingers start 200 px apart and move out 10 px each per step to 400 apart, doubling the
        // gap before pointer 1 and then pointer 0 lift.
        touch(activity, MotionEvent.ACTION_DOWN, x, y - 100);
        touch(activity, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                x, y - 100, x, y + 100);
        for (int d = 110; d <= 200; d += 10) {
            touch(activity, MotionEvent.ACTION_MOVE, x, y - d, x, y + d);
        }
        touch(activity, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                x, y - 200, x, y + 200);
        touch(activity, MotionEvent.ACTION_UP, x, y - 200);
    }

    /**
     * Drags one finger horizontally from fromX to toX across the middle, runs beforeLift if given,
     * then lifts the finger.
     */
    private void drag(SlideImageActivity activity, float fromX, float toX, Runnable beforeLift) {
        float y = activity.viewpager.getHeight() / 2f;
        touch(activity, MotionEvent.ACTION_DOWN, fromX, y);
        for (int s = 1; s <= 10; s++) {
            // Ten equal steps: from 900 to 100 on a 1000 px page, the finger moves through 820,
            // 740 and so on to 100.
            touch(activity, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * s / 10, y);
        }
        if (beforeLift != null) {
            // Runs while the finger is still down, so it sees the page in the middle of the swipe.
            beforeLift.run();
        }
        touch(activity, MotionEvent.ACTION_UP, toX, y);
    }

    @Test
    public void opensAtTappedBundledImage() throws Exception {
        String[] assets = RuntimeEnvironment.getApplication().getAssets().list("images_new");
        SlideImageActivity activity = open(2, 1, new String[]{assets[0], assets[1]});

        assertEquals(1, activity.viewpager.getCurrentItem());
        // The grid lists names in descending order: position 1 is the first of the array.
        assertEquals(assets[0], activity.image_name.get(1));
        // Waits for the image on page 1 to load.
        shown((ImageView) activity.viewpager.findViewWithTag("img1"));
    }

    @Test
    public void opensAtTappedSavedImage() throws Exception {
        saved.mkdirs();
        File small = new File(saved, "Image-20240101_000000.JPEG");
        File large = new File(saved, "Image-20240102_000000.JPEG");
        ImageIO.write(new BufferedImage(30, 50, BufferedImage.TYPE_INT_RGB), "jpeg", small);
        // The two images differ in width, 30 and 60, so the width of the shown bitmap tells which
        // one it is.
        ImageIO.write(new BufferedImage(60, 90, BufferedImage.TYPE_INT_RGB), "jpeg", large);

        // The saved grid passes paths newest first; the second cell is the older image.
        SlideImageActivity activity = open(1, 1,
                new String[]{large.getAbsolutePath(), small.getAbsolutePath()});

        assertEquals(1, activity.viewpager.getCurrentItem());
        assertEquals(30, shown((ImageView) activity.viewpager.findViewWithTag("img1")).getWidth());
    }

    @Test
    public void swipeScalesPagesAndShowsNextImage() throws Exception {
        final SlideImageActivity activity = openBundled();
        float width = activity.viewpager.getWidth();

        drag(activity, width * 0.9f, width * 0.1f, new Runnable() {
            @Override
            public void run() {
                // The parent of the zoom view is the page whose scale is checked while the drag is
                // under way.
                View page = (View) zoom(activity, 0).getParent();
                assertTrue(page.getScaleX() < 1);
            }
        });

        assertEquals(1, activity.viewpager.getCurrentItem());
    }

    @Test
    public void pinchZoomsPageAndDragThenPansIt() throws Exception {
        SlideImageActivity activity = openBundled();
        ZoomView zoom = zoom(activity, 0);
        View image = zoom.getChildAt(0);

        pinch(activity);

        // The pinch doubles the finger gap; the bound 1.5 allows the smoothed zoom to stop short
        // of 2.
        assertTrue(zoom.smoothZoom > 1.5f);
        // The zoom is applied as the image child's scale.
        assertEquals(zoom.smoothZoom, image.getScaleX(), 0.001f);
        float panned = image.getTranslationX();
        float width = activity.viewpager.getWidth();
        // A drag 20% of the width to the left should move the image's translation by the same
        // amount, within 1 px.
        drag(activity, width * 0.6f, width * 0.4f, null);
        // A zoomed page takes the drag for panning: the pager stays on it.
        assertEquals(panned - width * 0.2f, image.getTranslationX(), 1f);
        assertEquals(0, activity.viewpager.getCurrentItem());
    }

    @Test
    public void setWallpaperResetsZoomAndSetsShownPage() throws Exception {
        SlideImageActivity activity = openBundled();
        ImageView image = (ImageView) activity.viewpager.findViewWithTag("img0");
        // Names the shown page's bitmap, so that the capture can be told by its drawing.
        shadowOf(shown(image)).setDescription("shown page");
        ZoomView zoom = zoom(activity, 0);
        pinch(activity);
        assertTrue(zoom.smoothZoom > 1);

        activity.findViewById(R.id.setwall_slide).performClick();
        // A full second of looper time lets the wallpaper work and its toast finish.
        idle(1000);

        assertEquals(1f, zoom.smoothZoom, 0f);
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity))
                .getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The wallpaper has the image view's size, not that of the source bitmap.
        assertEquals(image.getWidth(), wallpaper.getWidth());
        assertEquals(image.getHeight(), wallpaper.getHeight());
        assertTrue(shadowOf(wallpaper).getDescription().contains("shown page"));
        assertEquals("Wallpaper changed", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.loading_slide).getVisibility());
    }

    @Test
    public void saveWritesJpegAndFlagsImageSaved() throws Exception {
        SlideImageActivity activity = openBundled();

        activity.findViewById(R.id.save_slide).performClick();
        idle(1000);

        // Exactly one file is expected, named "Image-" then 8 digits, an underscore, 6 digits and
        // ".JPEG".
        String[] files = saved.list();
        assertEquals(1, files.length);
        assertTrue(files[0].matches("Image-\\d{8}_\\d{6}\\.JPEG"));
        assertTrue(new TinyDB(activity).getBoolean("image_saved"));
        assertEquals("Saved to gallery", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveThatCannotWriteSaysNotSaved() throws Exception {
        // A file stands where the folder should be, so no image can be written into it.
        saved.getParentFile().mkdirs();
        // createNewFile returns true only when nothing stood at that path, so the file really
        // takes the folder's place.
        assertTrue(saved.createNewFile());
        SlideImageActivity activity = openBundled();

        activity.findViewById(R.id.save_slide).performClick();
        idle(1000);

        assertFalse(new TinyDB(activity).getBoolean("image_saved"));
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareWritesTempPngAndStartsChooser() throws Exception {
        SlideImageActivity activity = openBundled();

        activity.findViewById(R.id.share_slide).performClick();
        idle(1000);

        // The share image is written as tempshare.png in the external cache folder.
        File file = new File(activity.getExternalCacheDir(), "tempshare.png");
        assertTrue(file.length() > 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the send intent inside it as EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // The stream is a file Uri for the temporary PNG.
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void editorWritesBitmapPngAndStartsEditor() throws Exception {
        SlideImageActivity activity = openBundled();

        activity.findViewById(R.id.editor_slide).performClick();
        idle(100);

        // The editor reads "bitmap.png" from private storage, the same name PaintActivityTest's
        // setUp writes.
        assertTrue(new File(activity.getFilesDir(), "bitmap.png").length() > 0);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("bitmap.png", editor.getStringExtra("image"));
    }

    @Test
    public void longPressShowsButtonLabels() throws Exception {
        SlideImageActivity activity = openBundled();
        int[] ids = {R.id.setwall_slide, R.id.save_slide, R.id.share_slide, R.id.editor_slide};
        String[] labels = {"Set as wallpaper", "Save to gallery", "Share", "Editor"};

        for (int n = 0; n < ids.length; n++) {
            // A long press must be consumed, returning true, and toast the button's label; ids and
            // labels are listed in matching order.
            assertTrue(activity.findViewById(ids[n]).performLongClick());
            assertEquals(labels[n], ShadowToast.getTextOfLatestToast());
        }
    }
}
