/*
 * Robolectric tests drive CropActivity on a 300x200 PNG saved as bitmap.png in the app's files
 * dir. Each test drags the crop frame with synthetic touches, then presses Apply, Cancel or Back.
 * It checks the file left on disk and the TinyDB "bitmapapplied" flag. It also checks that the
 * screen hands bitmap.png back to EditorActivity and finishes. setUp rewrites the PNG before every
 * test, and startCrop opens a new activity each time, so every test starts from the same 300x200
 * file.
 */
package com.dormelio.hdwallpapersgolden;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.example.utilities.TinyDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

/**
 * The screen is 240dp wide at mdpi, so the 300x200 image is shown at 240x160: one view pixel is
 * 1.25 image pixels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w240dp-h400dp-mdpi")
public class CropActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The intent passes this file's name as "image"; the tests read it back to see what Apply,
     * Cancel or Back left on disk.
     */
    private final File bitmapPng = new File(context.getFilesDir(), "bitmap.png");

    @Before
    public void setUp() throws Exception {
        // Uses EditorActivityTest's writer, so both suites work on the same 300x200 image.
        EditorActivityTest.writeBitmapPng(context);
    }

    private CropActivity startCrop() {
        Intent intent = new Intent(context, CropActivity.class).putExtra("image", "bitmap.png");
        // setup() runs the activity through create, start and resume and lays out its views, so
        // the frame sizes checked below are already known.
        CropActivity activity = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        // Drains the work queued on the main looper, so anything the activity posts while starting
        // has run before the test touches its views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** One finger put down at (x1, y1), moved to (x2, y2) and lifted, in the view's pixels. */
    static void drag(View view, float x1, float y1, float x2, float y2) {
        // All four events share down time t, and their event times step by 10 ms. The extra MOVE
        // halfway means the view sees the motion in two steps: a drag from (240,160) to (160,120)
        // passes (200,140).
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x2, y2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    private static void assertOpenedEditor(CropActivity activity) {
        // Reads the intent the activity started last; a screen that started nothing would fail
        // here on next.getComponent().
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("bitmap.png", next.getStringExtra("image"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void applyWritesFramedPartInImagePixels() {
        CropActivity activity = startCrop();
        View frame = activity.findViewById(R.id.crop_frame);
        // The frame matches the image's on-screen size, 300x200 scaled to 240x160. The 1.25 factor
        // in the class comment rests on this.
        assertEquals(240, frame.getWidth());
        assertEquals(160, frame.getHeight());
        // Bottom-right corner from (240,160) to (160,120): frame 0,0-160,120.
        drag(frame, 240, 160, 160, 120);
        // Move from inside by (40,20): frame 40,20-200,140, i.e. 200x150 image pixels.
        drag(frame, 50, 50, 90, 70);
        // Apply runs after both drags, so it crops to view rectangle 40,20-200,140.
        activity.findViewById(R.id.apply_crop).performClick();

        BitmapFactory.Options o = new BitmapFactory.Options();
        // Only the bounds are decoded, which is enough to check the size of the written crop.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(bitmapPng.getPath(), o);
        // 160x120 view pixels times 1.25 gives 200x150 image pixels, so the crop is cut from the
        // full image, not from the scaled view.
        assertEquals(200, o.outWidth);
        assertEquals(150, o.outHeight);
        // This flag is what makes EditorActivity ask about saving when Back is pressed.
        assertTrue(new TinyDB(context).getBoolean("bitmapapplied"));
        assertOpenedEditor(activity);
    }

    @Test
    public void cancelAndBackLeaveBitmapAsItWas() throws Exception {
        // A byte snapshot taken before either screen opens; both Cancel and Back are checked
        // against it at the end.
        byte[] before = Files.readAllBytes(bitmapPng.toPath());

        CropActivity cancelled = startCrop();
        drag(cancelled.findViewById(R.id.crop_frame), 240, 160, 160, 120);
        cancelled.findViewById(R.id.cancel_crop).performClick();
        assertOpenedEditor(cancelled);

        CropActivity backed = startCrop();
        drag(backed.findViewById(R.id.crop_frame), 240, 160, 160, 120);
        // false means the activity does not consume keys other than Back.
        assertFalse(backed.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // Back goes through the normal key dispatch rather than a direct call, as a real key press
        // would.
        backed.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertOpenedEditor(backed);

        assertArrayEquals(before, Files.readAllBytes(bitmapPng.toPath()));
        // Neither way out sets the flag, so the editor will not ask to save on Back.
        assertFalse(new TinyDB(context).getBoolean("bitmapapplied"));
    }
}
