/*
 * Robolectric tests for EditorActivity, which shows bitmap.png and sends it to save, share, set as
 * wallpaper, or one of four editing screens. setUp writes a 300x200 PNG before every test, and
 * startEditor opens the screen with the file name in the "image" extra. clickAndWait gives a
 * button's work a second of main-looper time before results are checked. The Back tests depend on
 * the TinyDB "bitmapapplied" flag. With the flag set, Back shows a dialog whose positive button
 * saves a JPEG and whose negative button discards; either one clears the flag. Without the flag,
 * Back just closes. Two static helpers are reused by the other screens' tests.
 */
package com.dormelio.hdwallpapersgolden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.example.utilities.TinyDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class EditorActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Writes a real 300x200 PNG as the editor's bitmap.png, as the slider does. */
    static void writeBitmapPng(Context context) throws Exception {
        // The pixels are left as BufferedImage creates them; the tests only ever check the size.
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_ARGB), "png",
                new File(context.getFilesDir(), "bitmap.png"));
    }

    /** Opens an edit screen as the editor does, but with no bitmap.png to read; true if it closes. */
    static boolean closesWithoutImage(Context context, Class<? extends Activity> screen) {
        // Deleting a file that is not there just returns false, so this works whether or not setUp
        // ran.
        context.deleteFile("bitmap.png");
        Intent intent = new Intent(context, screen).putExtra("image", "bitmap.png");
        // Only create() runs, and isFinishing is read right after. So the screen must call finish
        // during onCreate itself to pass.
        return Robolectric.buildActivity(screen, intent).create().get().isFinishing();
    }

    @Before
    public void setUp() throws Exception {
        writeBitmapPng(context);
    }

    private EditorActivity startEditor() {
        Intent intent = new Intent(context, EditorActivity.class).putExtra("image", "bitmap.png");
        EditorActivity activity = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void clickAndWait(EditorActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Advances the main looper 1000 ms, so work the click posts or delays has run before the
        // results are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    private static File[] savedJpegs() {
        File dir = new File(Environment.getExternalStorageDirectory(), "HDWallpapers");
        // The match is case-sensitive: only names ending in upper-case ".JPEG" count.
        File[] files = dir.listFiles((d, name) -> name.endsWith(".JPEG"));
        // listFiles gives null when HDWallpapers doesn't exist yet; an empty array turns that into
        // a count of 0.
        return files == null ? new File[0] : files;
    }

    private static void assertOneJpegOf300x200() throws Exception {
        File[] saved = savedJpegs();
        assertEquals(1, saved.length);
        byte[] bytes = Files.readAllBytes(saved[0].toPath());
        // Java bytes are signed, so & 0xFF drops sign extension: 0xFF (-1) and 0xD8 combine as
        // (0xFF << 8) | 0xD8 = 0xFFD8.
        assertEquals(0xFFD8, (bytes[0] & 0xFF) << 8 | (bytes[1] & 0xFF)); // JPEG start marker
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved[0].getPath(), o);
        // The saved JPEG keeps the source's full 300x200 size.
        assertEquals(300, o.outWidth);
        assertEquals(200, o.outHeight);
    }

    @Test
    public void showsImageAndStoresViewSize() {
        EditorActivity activity = startEditor();
        ImageView image = activity.findViewById(R.id.img_editor);
        // The shown bitmap is the decoded file itself, at its own 300x200.
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(300, shown.getWidth());
        assertEquals(200, shown.getHeight());
        TinyDB tinydb = new TinyDB(context);
        // The key names are case-sensitive and kept as they are, "width" and "Height".
        // EffectsActivity reads these keys for its preview size.
        assertEquals(300, tinydb.getInt("width"));
        assertEquals(200, tinydb.getInt("Height"));
    }

    @Test
    public void saveWritesJpegToHDWallpapers() throws Exception {
        EditorActivity activity = startEditor();
        clickAndWait(activity, R.id.save_editor);
        assertOneJpegOf300x200();
        assertEquals(context.getString(R.string.savedtogallery), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareWritesTempPngAndOpensChooser() {
        EditorActivity activity = startEditor();
        clickAndWait(activity, R.id.share_editor);
        // The share copy is a PNG in the external cache dir; its length being above 0 shows it was
        // written.
        File temp = new File(context.getExternalCacheDir(), "tempshare.png");
        assertTrue(temp.length() > 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT; its stream is a file Uri of the
        // temp PNG.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        assertEquals(Uri.fromFile(temp), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void setWallpaperSetsBitmap() {
        EditorActivity activity = startEditor();
        clickAndWait(activity, R.id.setwall_editor);
        // The WallpaperManager shadow records the bitmap set for each flag; FLAG_SYSTEM is the
        // home-screen one.
        Bitmap wall = shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertNotNull(wall);
        assertEquals(300, wall.getWidth());
        assertEquals(context.getString(R.string.wallchanged), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editButtonsOpenTheirScreensWithImage() {
        // The two arrays are parallel: button i must open screens[i].
        int[] buttons = {R.id.crop_editor, R.id.effect_editor, R.id.draw_editor, R.id.add_text_editor};
        Class<?>[] screens = {CropActivity.class, EffectsActivity.class, PaintActivity.class, AddTextActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // A new editor for each button, because every click finishes the activity that handled
            // it.
            EditorActivity activity = startEditor();
            activity.findViewById(buttons[i]).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals("bitmap.png", next.getStringExtra("image"));
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void saveOfUnreadableImageSaysNotSaved() {
        // Deleted after setUp, so the editor opens with nothing to read and the save has no image.
        context.deleteFile("bitmap.png");
        EditorActivity activity = startEditor();
        clickAndWait(activity, R.id.save_editor);
        assertEquals(context.getString(R.string.imagenotsaved), ShadowToast.getTextOfLatestToast());
        // A failed save leaves "image_saved" false, so the main screen's saved grid is not told to
        // reload.
        assertFalse(new TinyDB(context).getBoolean("image_saved"));
    }

    @Test
    public void keysOtherThanBackAreLeftToTheSystem() {
        EditorActivity activity = startEditor();
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // The unhandled key also leaves the activity running.
        assertFalse(activity.isFinishing());
    }

    private static void pressBack(EditorActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backAfterAppliedEditAsksAndSaveWritesJpeg() throws Exception {
        // The flag is set before the editor starts, as CropActivity's Apply would leave it.
        new TinyDB(context).putBoolean("bitmapapplied", true);
        EditorActivity activity = startEditor();
        pressBack(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(context.getString(R.string.savedraw), shadowOf(dialog).getTitle());
        // The positive button saves; the looper idle lets the save finish before the file is
        // checked.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertOneJpegOf300x200();
        assertTrue(activity.isFinishing());
        // Saving through the dialog also clears the flag, so the next Back won't ask again.
        assertFalse(new TinyDB(context).getBoolean("bitmapapplied"));
    }

    @Test
    public void backWithoutAppliedEditOrAfterDiscardClosesWithoutSaving() {
        EditorActivity plain = startEditor();
        pressBack(plain);
        // null means no dialog was built at all during this test, not merely one hidden.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(plain.isFinishing());

        new TinyDB(context).putBoolean("bitmapapplied", true);
        EditorActivity edited = startEditor();
        pressBack(edited);
        // The negative button discards: the screen closes, the flag is cleared and no JPEG is
        // written.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(edited.isFinishing());
        assertFalse(new TinyDB(context).getBoolean("bitmapapplied"));
        assertEquals(0, savedJpegs().length);
    }
}
