/*
 * Drives the drawing screen under Robolectric on a blank 200 x 150 PNG written to private storage
 * as "bitmap.png", with its size put in TinyDB before the activity is built. Each test feeds
 * synthetic touches and clicks, then checks the outcome. Outcomes are read from the drawing's
 * shadow description, the undo and redo icons' resource ids, the painting view's history count and
 * brush paint, toasts, the saved file and the next started intent. All finger input goes to the
 * zoom view, with the painting view's offset inside it added. idle() runs after each gesture or
 * click so that delayed UI work has finished before anything is checked.
 */
package com.dormelio.hdwallpapersgolden;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.utilities.TinyDB;
import com.example.view.LastColorsView_1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The draw screen, started on a 200 x 150 bitmap.png as the editor starts it. Canvas draws no
 * pixels here, so strokes are read from the drawing's shadow description, where a stroke from
 * (20, 20) to (100, 80) shows as its end point.
 */
@RunWith(RobolectricTestRunner.class)
public class PaintActivityTest {

    /**
     * contains() is used against it, so the earlier points of the stroke do not matter.
     */
    private static final String STROKE = "Point(100.0,80.0,LINE_TO)";

    private Context app;
    private PaintActivity activity;
    /**
     * Receives every finger touch and every pinch; the painting view lies somewhere inside it.
     */
    private View zoom;
    // Top-left corner of the painting view inside the zoom view.
    private float left, top;

    /**
     * The file and the stored size must exist before buildActivity, because the activity is
     * started with "image" naming that file.
     */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Writes a fully transparent, lossless PNG at quality 100; cancelLeavesTheFileAsItWas
        // compares against these exact bytes.
        try (java.io.OutputStream out = app.openFileOutput("bitmap.png", Context.MODE_PRIVATE)) {
            Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The editor stores its image size, which sizes the painting view's canvas.
        new TinyDB(app).putInt("width", 200);
        new TinyDB(app).putInt("Height", 150);
        Intent intent = new Intent(app, PaintActivity.class).putExtra("image", "bitmap.png");
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views get laid out.
        activity = Robolectric.buildActivity(PaintActivity.class, intent).setup().get();
        // Lets posted layout work run before the view positions are read below.
        idle();
        zoom = activity.findViewById(R.id.layout_paint);
        // The offset is the painting view's screen position minus the zoom view's: zoom at (0,
        // 100) and painting view at (10, 160) give left 10, top 60.
        int[] z = new int[2], p = new int[2];
        zoom.getLocationOnScreen(z);
        activity.mPaintingView.getLocationOnScreen(p);
        left = p[0] - z[0];
        top = p[1] - z[1];
    }

    private void idle() {
        // Runs every main-looper task due in the next 200 ms and moves the clock that far, which
        // covers the dialog's 100 ms return to the drawing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Single-pointer event whose down time and event time are both now, with no meta keys.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** One finger on the drawing, in painting view coordinates. */
    private void finger(int action, float x, float y) {
        // With left 10 and top 60, finger(DOWN, 20, 20) sends the zoom view (30, 80).
        touch(zoom, action, left + x, top + y);
    }

    private void stroke() {
        finger(MotionEvent.ACTION_DOWN, 20, 20);
        finger(MotionEvent.ACTION_MOVE, 60, 40);
        finger(MotionEvent.ACTION_MOVE, 100, 80);
        // Lifting at the last move point keeps (100, 80) as the stroke's end, the entry STROKE
        // looks for.
        finger(MotionEvent.ACTION_UP, 100, 80);
        idle();
    }

    /** What the painting view shows, as the shadow description of a bitmap it is drawn into. */
    private String drawing() {
        // A fresh bitmap each call, so the description holds only this one draw.
        Bitmap b = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        activity.mPaintingView.draw(new Canvas(b));
        return shadowOf(b).getDescription();
    }

    /** The painting view's brush: the paint of the live stroke it draws. */
    private Paint brush() {
        Canvas c = new Canvas(Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888));
        activity.mPaintingView.draw(c);
        // Index 0 is the first path drawn on this fresh canvas.
        return shadowOf(c).getDrawnPathPaint(0);
    }

    /** Closes an open dialog with a tap on the drawing, as a user does; drawing is back 100 ms later. */
    private void tapDrawing() {
        // The tap goes near the top-left corner, so any mark it leaves stays far from the (20, 20)
        // to (100, 80) stroke.
        finger(MotionEvent.ACTION_DOWN, 1, 1);
        finger(MotionEvent.ACTION_UP, 1, 1);
        idle();
    }

    /** Touches the hue strip at the given fraction of its height. */
    private void pickHue(float fraction) {
        View hue = activity.findViewById(R.id.color_picker_viewHue);
        // 5 px in from the strip's left edge; on a 300 px tall strip a fraction of 0.5 touches y
        // 150.
        touch(hue, MotionEvent.ACTION_DOWN, 5, hue.getHeight() * fraction);
        touch(hue, MotionEvent.ACTION_UP, 5, hue.getHeight() * fraction);
    }

    /** Half way down the hue strip is hue 180; the square's top right corner is full saturation and value. */
    private void pickCyan() {
        pickHue(0.5f);
        View square = activity.findViewById(R.id.color_picker_viewSatBri);
        // x equal to the width with y 0 is the corner the comment above names.
        touch(square, MotionEvent.ACTION_DOWN, square.getWidth(), 0);
        touch(square, MotionEvent.ACTION_UP, square.getWidth(), 0);
    }

    /** Two fingers on the zoom view, both on one row, spread apart from its middle. */
    private void pinch(int action, float spread) {
        MotionEvent.PointerProperties[] props = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
        // props[0] keeps the default id 0, so the two pointers are 0 and 1.
        props[1].id = 1;
        MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
        // Spread 20 puts the fingers at 140 and 180, 40 apart; spread 40 puts them at 120 and 200,
        // 80 apart, twice the gap.
        coords[0].x = 160 - spread;
        coords[1].x = 160 + spread;
        coords[0].y = coords[1].y = 235;
        // Both down time and event time are 0, with two pointers, precision 1 on each axis and
        // every flag, source and device value 0.
        MotionEvent e = MotionEvent.obtain(0, 0, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        zoom.dispatchTouchEvent(e);
        e.recycle();
    }

    private void click(int id) {
        // performClick calls the listener directly, with no touch involved.
        activity.findViewById(id).performClick();
        idle();
    }

    private int imageRes(int id) {
        // Robolectric records the resource id a drawable was built from, which tells undo from
        // undo_active.
        return shadowOf(((ImageButton) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void strokeChangesDrawingAndEnablesUndo() {
        assertFalse(drawing().contains("Point"));
        assertEquals(R.drawable.undo, imageRes(R.id.paint_undo));
        stroke();
        assertTrue(drawing().contains(STROKE));
        // Counts finished strokes; one down, move, up sequence adds one.
        assertEquals(1, activity.mPaintingView.historyCount);
        assertEquals(R.drawable.undo_active, imageRes(R.id.paint_undo));
    }

    @Test
    public void undoAndRedoRestoreAndRepeatTheStroke() {
        stroke();
        click(R.id.paint_undo);
        assertFalse(drawing().contains(STROKE));
        assertEquals(R.drawable.undo, imageRes(R.id.paint_undo));
        assertEquals(R.drawable.redo_active, imageRes(R.id.paint_redo));
        click(R.id.paint_redo);
        assertTrue(drawing().contains(STROKE));
        assertEquals(R.drawable.redo, imageRes(R.id.paint_redo));
    }

    @Test
    public void brushTwelveDrawsACircle() {
        click(R.id.brush_paint);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.brush_paint_dialog).getVisibility());
        RecyclerView list = activity.findViewById(R.id.rc_brush_types);
        // Scrolling and then idling lays out row 12, without which
        // findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(12);
        idle();
        View row = list.findViewHolderForAdapterPosition(12).itemView;
        // The touch lands 10 px inside the row's left edge and 10 px below the list's top, in list
        // coordinates.
        touch(list, MotionEvent.ACTION_DOWN, row.getLeft() + 10, 10);
        touch(list, MotionEvent.ACTION_UP, row.getLeft() + 10, 10);
        tapDrawing();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.brush_paint_dialog).getVisibility());

        finger(MotionEvent.ACTION_DOWN, 100, 70);
        finger(MotionEvent.ACTION_MOVE, 130, 110);
        // Centred on the first point, through the finger: radius 50.
        RectF bounds = new RectF();
        activity.mPaintingView.mPath.computeBounds(bounds, true);
        // The finger is (130 − 100, 110 − 70) = (30, 40) from the centre, a length of 50, giving
        // 100 ± 50 by 70 ± 50.
        assertEquals(new RectF(50, 20, 150, 120), bounds);
        finger(MotionEvent.ACTION_UP, 130, 110);
        // Only the lift adds the circle to the history.
        assertEquals(1, activity.mPaintingView.historyCount);
    }

    @Test
    public void pickedColourPaintsAndBecomesRecentColourOne() {
        click(R.id.brush_paint);
        pickCyan();
        // Opaque cyan: hue 180 with full saturation and value.
        assertEquals(0xFF00FFFF, activity.mPaintingView.getPaintColorOnly());

        tapDrawing();
        stroke();
        LastColorsView_1 recent = activity.findViewById(R.id.lastcolor_1);
        assertEquals(0xFF00FFFF, recent.getLastColor1());
    }

    @Test
    public void eraserWithNothingDrawnShowsEmptyCanvasToast() {
        click(R.id.brush_paint);
        click(R.id.eraser);
        // With an empty history the eraser is refused with this toast and erase stays off.
        assertEquals(app.getString(R.string.emptycanvas), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.mPaintingView.erase);
    }

    @Test
    public void clearCanvasEmptiesTheHistory() {
        stroke();
        click(R.id.clear_paint);
        // The clear menu's draw option asks for confirmation in an alert dialog, confirmed through
        // its positive button.
        click(R.id.lay_clear_draw_paint);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, activity.mPaintingView.historyCount);
        assertFalse(drawing().contains(STROKE));
        // Clearing also sets the undo icon back to its inactive drawable.
        assertEquals(R.drawable.undo, imageRes(R.id.paint_undo));
    }

    @Test
    public void applyWritesTheDrawingAndReopensTheEditor() throws Exception {
        stroke();
        click(R.id.apply_draw);
        Bitmap saved = BitmapFactory.decodeFile(activity.getFileStreamPath("bitmap.png").getPath());
        // The written file keeps the 200 x 150 size of the PNG from setUp.
        assertEquals(200, saved.getWidth());
        assertEquals(150, saved.getHeight());
        assertTrue(shadowOf(activity.applied_bitmap).getDescription().contains(STROKE));
        assertTrue(new TinyDB(app).getBoolean("bitmapapplied"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("bitmap.png", next.getStringExtra("image"));
        // After starting the editor the drawing screen finishes itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelLeavesTheFileAsItWas() throws Exception {
        File file = activity.getFileStreamPath("bitmap.png");
        // Read before any stroke, to compare byte for byte after cancelling.
        byte[] before = Files.readAllBytes(file.toPath());
        stroke();
        click(R.id.cancel_draw);
        assertArrayEquals(before, Files.readAllBytes(file.toPath()));
        assertFalse(new TinyDB(app).getBoolean("bitmapapplied"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void missingImageClosesTheScreen() {
        assertTrue(EditorActivityTest.closesWithoutImage(app, PaintActivity.class));
    }

    @Test
    public void sizeButtonsSetTheBrushWidth() {
        click(R.id.brush_paint);
        click(R.id.add_brush_size);
        // The text is compared exactly, including the \f between label and value; one step up from
        // the starting size gives 21%.
        assertEquals("Size\f21%", ((TextView) activity.findViewById(R.id.p_brush_size_txt)).getText().toString());
        // Width tracks the percentage one to one: 21 after one add, 19 after two removes.
        assertEquals(21f, brush().getStrokeWidth(), 0f);
        click(R.id.remove_brush_size);
        click(R.id.remove_brush_size);
        assertEquals(19f, brush().getStrokeWidth(), 0f);
    }

    @Test
    public void opacitySliderSetsTheBrushAlpha() {
        click(R.id.brush_paint);
        ((SeekBar) activity.findViewById(R.id.v_alpha_slider)).setProgress(50);
        // Half of 255 is 127.5, which the expected alpha rounds up to 128.
        assertEquals(128, brush().getAlpha());
    }

    @Test
    public void recentColourClickPutsItBack() {
        click(R.id.brush_paint);
        pickCyan();
        // Touching the drawing stores the colour in recent colour 1.
        tapDrawing();
        click(R.id.brush_paint);
        pickHue(0.25f);
        // A quarter down gives 0xFF8000FF, hue 270, and half way gave hue 180, so hue falls as the
        // touch moves down; saturation and value stay at full from the cyan pick.
        assertEquals(0xFF8000FF, activity.mPaintingView.getPaintColorOnly());
        click(R.id.lastcolor_1);
        assertEquals(0xFF00FFFF, activity.mPaintingView.getPaintColorOnly());
    }

    @Test
    public void eraserAfterAStrokeErases() {
        stroke();
        click(R.id.brush_paint);
        click(R.id.eraser);
        assertTrue(activity.mPaintingView.erase);
        tapDrawing();
        stroke();
        // The erase stroke is counted in the history as well as the first stroke.
        assertEquals(2, activity.mPaintingView.historyCount);
        // The eraser shows as two circles where the stroke would be.
        Canvas c = new Canvas(Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888));
        activity.mPaintingView.draw(c);
        assertEquals(2, shadowOf(c).getCirclePaintHistoryCount());
    }

    @Test
    public void randomColourPaintsEachStrokeInANewColour() {
        click(R.id.brush_paint);
        click(R.id.random);
        tapDrawing();
        stroke();
        // Read after the first stroke and again after the second; with random on the two must
        // differ.
        int first = activity.mPaintingView.getPaintColor();
        stroke();
        assertTrue(first != activity.mPaintingView.getPaintColor());
    }

    @Test
    public void rainbowPaintsWithAGradient() {
        click(R.id.brush_paint);
        click(R.id.rainbow);
        tapDrawing();
        stroke();
        assertTrue(brush().getShader() instanceof LinearGradient);
    }

    @Test
    public void twoFingersZoomWithoutDrawingAndZoomResetUndoesIt() {
        finger(MotionEvent.ACTION_DOWN, 80, 75);
        // Pointer index 1 shifted into the action marks the second finger going down while the
        // first is held.
        pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 20);
        pinch(MotionEvent.ACTION_MOVE, 40);
        pinch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 40);
        finger(MotionEvent.ACTION_UP, 80, 75);
        View content = ((ViewGroup) zoom).getChildAt(0);
        // The pinch doubled the finger gap from 40 to 80, so the content's scale is 2 within 0.01.
        assertEquals(2f, content.getScaleX(), 0.01f);
        // The held finger drew nothing while two fingers were down.
        assertEquals(0, activity.mPaintingView.historyCount);
        click(R.id.clear_paint);
        click(R.id.lay_clear_zoom_paint);
        assertEquals(1f, content.getScaleX(), 0f);
    }
}
