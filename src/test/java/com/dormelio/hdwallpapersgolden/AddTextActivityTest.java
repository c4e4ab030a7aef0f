/*
 * Robolectric tests of AddTextActivity, where text stickers are placed on a saved picture and then
 * written into it. setUp writes bitmap.png, stores the shown size under the TinyDB keys "width"
 * and "Height", and starts the activity with the file name as its "image" extra. Tests send
 * synthetic touches to the zoom view through CropActivityTest.drag. They read what a sticker draws
 * by drawing it into a shadow canvas, then check the file, toasts, TinyDB and the intent that
 * reopens EditorActivity. Most tests begin with typeHello, because typed text goes to the sticker
 * tapped last.
 */
package com.dormelio.hdwallpapersgolden;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.example.utilities.TinyDB;
import com.example.view.TextStickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * The 300x200 bitmap.png is shown at 300x200 (TinyDB width/Height), centred in the zoom view; the
 * panel and its stickers share the picture's frame: a new sticker's text sits at its center (150,100).
 */
@RunWith(RobolectricTestRunner.class)
public class AddTextActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final File bitmapPng = new File(context.getFilesDir(), "bitmap.png");
    private AddTextActivity activity;
    private View zoom, picture, textBox;
    private ViewGroup panel;

    @Before
    public void setUp() throws Exception {
        EditorActivityTest.writeBitmapPng(context);
        // The sizes go into TinyDB before start(), so the activity already finds them when it
        // opens.
        TinyDB tinydb = new TinyDB(context);
        tinydb.putInt("width", 300);
        tinydb.putInt("Height", 200);
        activity = start();
        zoom = activity.findViewById(R.id.layer_image_zoom);
        picture = activity.findViewById(R.id.text_sticker_view);
        panel = activity.findViewById(R.id.text_sticker_panel);
        textBox = activity.findViewById(R.id.textlay_edittxt);
    }

    /**
     * Idling the main looper runs work the activity posted while starting, so views have their
     * positions and sizes before tests read them.
     */
    private AddTextActivity start() {
        Intent intent = new Intent(context, AddTextActivity.class).putExtra("image", "bitmap.png");
        AddTextActivity started = Robolectric.buildActivity(AddTextActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return started;
    }

    /**
     * A tap is a drag whose end point equals its start point.
     */
    private static void tap(View view, float x, float y) {
        CropActivityTest.drag(view, x, y, x, y);
    }

    /** A drag on the zoom view between two points of the picture's frame. */
    private void dragOnPicture(float x1, float y1, float x2, float y2) {
        // The picture's left and top are added to the coordinates, so (150, 100) names the
        // picture's center in zoom-view coordinates. That is where a new sticker's text sits.
        CropActivityTest.drag(zoom, picture.getLeft() + x1, picture.getTop() + y1, picture.getLeft() + x2, picture.getTop() + y2);
    }

    private void tapOnPicture(float x, float y) {
        dragOnPicture(x, y, x, y);
    }

    private TextStickerView sticker(int index) {
        // Panel children come in the order the stickers were added, so index 0 is the first
        // sticker.
        return (TextStickerView) panel.getChildAt(index);
    }

    /** The text a sticker draws, with its place and paint. */
    private static ShadowCanvas.TextHistoryEvent drawn(View sticker) {
        // The sticker draws onto a fresh canvas, and event 0 of the shadow's text history is its
        // text with x, y and paint. TextStickerView draws the text before its frame and delete
        // mark.
        Canvas canvas = new Canvas(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888));
        sticker.draw(canvas);
        return shadowOf(canvas).getDrawnTextEvent(0);
    }

    /** Taps the first sticker and types Hello into the box that opens. */
    private void typeHello() {
        // The tap at the picture's center lands in the first sticker's text box. That makes it the
        // current sticker and focuses the edit box, so the setText that follows goes to it.
        tapOnPicture(150, 100);
        ((EditText) activity.findViewById(R.id.edittxt_img)).setText("Hello");
    }

    /** Opens a list with its button and taps the row at the index. */
    private void tapRow(int button, int list, int row) {
        // Idling after the click lets the RecyclerView lay out its rows before getChildAt. The
        // tap's x comes from the row's left and width, and its y from the row's height alone, so
        // it hits the row's center only while the row starts at the list's top.
        activity.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = activity.findViewById(list);
        View item = rows.getChildAt(row);
        tap(rows, item.getLeft() + item.getWidth() / 2f, item.getHeight() / 2f);
    }

    private void assertOpenedEditor(AddTextActivity closed) {
        // The editor must be reopened with the same "image" name, and this screen must be
        // finishing.
        Intent next = shadowOf(closed).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("bitmap.png", next.getStringExtra("image"));
        assertTrue(closed.isFinishing());
    }

    @Test
    public void pictureSitsCentredBelowTopBar() {
        // A delta of 1 px allows for the odd pixel when the free space can't be split evenly on
        // both sides.
        assertEquals(zoom.getWidth() - picture.getRight(), picture.getLeft(), 1);
        assertEquals(zoom.getHeight() - picture.getBottom(), picture.getTop(), 1);
        assertTrue(picture.getTop() >= activity.findViewById(R.id.top_bttn_addtxt).getBottom());
    }

    @Test
    public void tappedStickerTakesTypedText() {
        assertEquals(1, panel.getChildCount());
        // Before any tap the sticker shows its prompt, and the text box is INVISIBLE rather than
        // gone.
        assertEquals("TAP TO ADD TEXT", drawn(sticker(0)).text);
        assertEquals(View.INVISIBLE, textBox.getVisibility());

        typeHello();
        assertEquals(View.VISIBLE, textBox.getVisibility());
        assertEquals("Hello", drawn(sticker(0)).text);
        // mText is checked too, because TextStickerView re-reads it from its item on every
        // invalidate and draw.
        assertEquals("Hello", sticker(0).mText);
    }

    @Test
    public void tapOutsideStickersClosesTextBox() {
        typeHello();
        // (20, 180) lies inside the picture but well outside the text box around (150, 100), so it
        // counts as a tap outside the stickers.
        tapOnPicture(20, 180);
        assertEquals(View.INVISIBLE, textBox.getVisibility());
    }

    @Test
    public void fingerOverTopBarHidesItUntilLift() {
        View bar = activity.findViewById(R.id.top_bttn_addtxt);
        long t = SystemClock.uptimeMillis();
        // The finger goes down at (20, 150) and moves to (20, 20) in the zoom view's coordinates.
        // The bar must be hidden after the move and visible again after the lift.
        zoom.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 150, 0));
        zoom.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 20, 20, 0));
        assertEquals(View.INVISIBLE, bar.getVisibility());
        zoom.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 20, 20, 0));
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void colorRowThreeMakesTextRed() {
        typeHello();
        tapRow(R.id.imgtext_color, R.id.rc_addtxt_color, 3);
        // The color is read from the paint of the first drawn text event, which is the item's
        // paint after the row tap.
        assertEquals(Color.RED, drawn(sticker(0)).paint.getColor());
    }

    @Test
    public void fontRowSetsItsTypeface() {
        typeHello();
        // Rows are sorted by name: Astonished, BigelowRules, Bloody, Blow, ...
        tapRow(R.id.imgtext_font, R.id.rc_addtxt_font, 3);
        // The shadow typeface keeps the asset path it was created from as its family name.
        assertEquals("fonts/Blow.ttf",
                shadowOf(drawn(sticker(0)).paint.getTypeface()).getFontDescription().getFamilyName());
    }

    @Test
    public void newTextAddsOnePlaceholderAtATime() {
        typeHello();
        activity.findViewById(R.id.imgtext_newtext).performClick();
        assertEquals(2, panel.getChildCount());
        assertEquals("TAP TO ADD TEXT", drawn(sticker(1)).text);

        // The placeholder added just before still holds its prompt, so a second click adds nothing
        // and shows the emptysticker toast.
        activity.findViewById(R.id.imgtext_newtext).performClick();
        assertEquals(2, panel.getChildCount());
        assertEquals(context.getString(R.string.emptysticker), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void draggingMovesSticker() {
        typeHello();
        // The drag moves 60 px down from the text's center. Once past the touch slop,
        // TextStickerView adds the whole offset since the down point, so the text lands at (150,
        // 160) with x unchanged.
        dragOnPicture(150, 100, 150, 160);
        ShadowCanvas.TextHistoryEvent text = drawn(sticker(0));
        assertEquals(150, text.x, 0.01);
        assertEquals(160, text.y, 0.01);
    }

    @Test
    public void deleteMarkRemovesSticker() {
        typeHello();
        activity.findViewById(R.id.imgtext_newtext).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The mark sits on the top-right corner of the text's box, 8 px out from the text.
        Paint paint = drawn(sticker(1)).paint;
        // These coordinates are the top-right corner of textRect, which is the center of the
        // delete circle. They are measured with the same paint the sticker draws with.
        tapOnPicture(150 + paint.measureText("TAP TO ADD TEXT") / 2 + 8,
                100 + paint.getFontMetrics().ascent - 8);
        // The new placeholder is the one removed, and the typed sticker stays.
        assertEquals(1, panel.getChildCount());
        assertEquals("Hello", sticker(0).mText);
    }

    @Test
    public void applyWritesImageWithTextAndOpensEditor() {
        typeHello();
        activity.findViewById(R.id.apply_addtxt).performClick();

        BitmapFactory.Options o = new BitmapFactory.Options();
        // With inJustDecodeBounds only the size is decoded, which shows the written file kept the
        // 300x200 size.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(bitmapPng.getPath(), o);
        assertEquals(300, o.outWidth);
        assertEquals(200, o.outHeight);
        // The snapshot of the panel drew the text where it lies, without its frame.
        ShadowCanvas snapshot = shadowOf(activity.textViewItem.getCanvas());
        assertEquals("Hello", snapshot.getDrawnTextEvent(0).text);
        // x 150 is the picture's center, where the text was left.
        assertEquals(150, snapshot.getDrawnTextEvent(0).x, 0.01);
        // No rectangle was drawn, so the help box was off while the snapshot was taken.
        assertEquals(0, snapshot.getRectPaintHistoryCount());
        // The "bitmapapplied" flag in TinyDB is set only by apply;
        // cancelAndBackReopenEditorUnchanged checks that it stays false.
        assertTrue(new TinyDB(context).getBoolean("bitmapapplied"));
        assertOpenedEditor(activity);
    }

    /** Two stickers: the second, below the first, says World; the first is back to its prompt. */
    private void worldBelowPrompt() {
        EditText edit = activity.findViewById(R.id.edittxt_img);
        typeHello();
        activity.findViewById(R.id.imgtext_newtext).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The second sticker is moved off the first and given its text.
        dragOnPicture(150, 100, 150, 160);
        // This tap makes the moved sticker current, so "World" goes to it and not to the first
        // sticker.
        tapOnPicture(150, 160);
        edit.setText("World");
        // The first sticker is emptied; a tap outside brings its prompt back.
        tapOnPicture(150, 100);
        edit.setText("");
        tapOnPicture(20, 180);
    }

    @Test
    public void applyLeavesOutOnlyStickerBackToPrompt() {
        worldBelowPrompt();
        // The "World" sticker is made current before apply.
        tapOnPicture(150, 160);
        activity.findViewById(R.id.apply_addtxt).performClick();

        // The second sticker was drawn into the snapshot, and nothing but its text.
        assertNotNull(activity.textViewItem.getCanvas());
        ShadowCanvas snapshot = shadowOf(activity.textViewItem.getCanvas());
        // Every text event in the snapshot must be "World", so the prompt sticker was not drawn
        // into it.
        for (int i = 0; i < snapshot.getTextHistoryCount(); i++) {
            assertEquals("World", snapshot.getDrawnTextEvent(i).text);
        }
    }

    @Test
    public void applyWithPromptTappedKeepsNewestText() {
        worldBelowPrompt();
        // The prompt is the sticker tapped last.
        tapOnPicture(150, 100);
        activity.findViewById(R.id.apply_addtxt).performClick();

        // With the prompt current at apply, the prompt is removed and only the "World" sticker
        // stays in the panel.
        assertEquals(1, panel.getChildCount());
        assertEquals("World", sticker(0).mText);
    }

    @Test
    public void deletingTheOnlyTappedStickerKeepsTheUntappedOne() {
        typeHello();
        // "Hello" is moved to y 160 before the placeholder is added, so the new sticker at the
        // center doesn't cover its delete mark.
        dragOnPicture(150, 100, 150, 160);
        activity.findViewById(R.id.imgtext_newtext).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Paint paint = drawn(sticker(0)).paint;
        // The delete corner is computed at the moved sticker's place, (150, 160). Only that
        // sticker was tapped, and it is the one removed.
        tapOnPicture(150 + paint.measureText("Hello") / 2 + 8, 160 + paint.getFontMetrics().ascent - 8);
        assertEquals(1, panel.getChildCount());
        assertEquals("TAP TO ADD TEXT", sticker(0).mText);
    }

    @Test
    public void missingImageClosesTheScreen() {
        // The shared helper from EditorActivityTest checks that the screen closes when no image is
        // available.
        assertTrue(EditorActivityTest.closesWithoutImage(context, AddTextActivity.class));
    }

    @Test
    public void applyBeforeTypingWritesNothing() throws Exception {
        // The file's bytes are read before and after apply, so any write would show as a
        // difference.
        byte[] before = Files.readAllBytes(bitmapPng.toPath());
        activity.findViewById(R.id.apply_addtxt).performClick();
        assertEquals(context.getString(R.string.emptysticker), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(before, Files.readAllBytes(bitmapPng.toPath()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void cancelAndBackReopenEditorUnchanged() throws Exception {
        byte[] before = Files.readAllBytes(bitmapPng.toPath());
        typeHello();
        activity.findViewById(R.id.cancel_addtxt).performClick();
        assertOpenedEditor(activity);

        AddTextActivity backed = start();
        // onKeyDown returns false for a key other than Back, so the screen doesn't consume it.
        assertFalse(backed.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // Back is sent through dispatchKeyEvent, the same path a real key press takes.
        backed.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertOpenedEditor(backed);
        assertArrayEquals(before, Files.readAllBytes(bitmapPng.toPath()));
        assertFalse(new TinyDB(context).getBoolean("bitmapapplied"));
    }

    @Test
    public void pinchZoomsPanel() {
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // PointerProperties ids default to 0, so the second finger gets id 1 to tell the two
        // pointers apart.
        ids[1].id = 1;
        // Two fingers spread from 180 to 300 px apart.
        float[][] spans = {{60, 240}, {40, 260}, {10, 310}};
        zoom.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 60, 100, 0));
        for (int i = 0; i < spans.length; i++) {
            MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            at[0].x = spans[i][0];
            at[1].x = spans[i][1];
            at[0].y = at[1].y = 100;
            // The pointer index 1 is shifted into the action's index bits, so the event says the
            // second finger went down.
            int action = i == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)
                    : MotionEvent.ACTION_MOVE;
            zoom.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        // The gap grows from 180 to 300 px, a full ratio of about 1.67, and the check asks only
        // for a scale above 1.2 on the picture view.
        assertTrue(activity.findViewById(R.id.text_sticker_view).getScaleX() > 1.2f);
    }
}
