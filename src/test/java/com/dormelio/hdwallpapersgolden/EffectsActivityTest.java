/*
 * Robolectric tests for EffectsActivity's list of effects, its selection highlight, and its Cancel
 * and Back exits. setUp writes the 300x200 PNG and the TinyDB size keys the screen reads for its
 * preview. startEffects then opens it with the file name in "image". The tests reach rows through
 * showRow, because the RecyclerView only builds holders for rows it has laid out, and tapRow sends
 * a down and up at a row's centre. A row counts as selected or not by the resource its background
 * drawable came from, read by backgroundRes.
 */
package com.dormelio.hdwallpapersgolden;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.utilities.TinyDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * The GL preview and Apply (which saves the GL readback) can't run here: the GLSurfaceView never
 * draws. These tests cover the list, the selection, Cancel and Back.
 */
@RunWith(RobolectricTestRunner.class)
public class EffectsActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final File bitmapPng = new File(context.getFilesDir(), "bitmap.png");

    @Before
    public void setUp() throws Exception {
        // Written directly rather than through EditorActivityTest.writeBitmapPng, but to the same
        // size and file.
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_ARGB), "png", bitmapPng);
        // The editor stores its image view's size under these keys before opening this screen.
        TinyDB tinydb = new TinyDB(context);
        // The preview takes its 300x200 size from these two keys, as the first test checks.
        tinydb.putInt("width", 300);
        tinydb.putInt("Height", 200);
    }

    private EffectsActivity startEffects() {
        Intent intent = new Intent(context, EffectsActivity.class).putExtra("image", "bitmap.png");
        EffectsActivity activity = Robolectric.buildActivity(EffectsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Scrolls the effects list to the row and lays it out; returns the row's view. */
    private static View showRow(RecyclerView list, int position) {
        // scrollToPosition only requests a scroll; the idle lets layout run, so the next line
        // finds a bound holder instead of null.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger put down on the row's middle and lifted, as a tap. */
    private static void tapRow(RecyclerView list, int position) {
        View row = showRow(list, position);
        // getLeft and getTop are relative to the list, so the centre is in the list's own
        // coordinates, where the events are sent.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The finger is lifted after 50 ms, well short of the system long-press timeout, so the
        // list sees a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int backgroundRes(View row) {
        // getCreatedFromResId only works for drawables loaded from a resource, as the row
        // backgrounds are.
        return shadowOf(row.getBackground()).getCreatedFromResId();
    }

    private static void assertOpenedEditor(EffectsActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("bitmap.png", next.getStringExtra("image"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void opensOnBitmapWith19LabelledEffects() {
        EffectsActivity activity = startEffects();
        View preview = activity.findViewById(R.id.effectsview);
        assertEquals(300, preview.getWidth());
        assertEquals(200, preview.getHeight());
        // Apply stays hidden until a row is tapped.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.rip_apply_effects).getVisibility());
        // Two seconds of looper time pass before the loading layout is checked as gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(View.GONE, activity.findViewById(R.id.loading_layout).getVisibility());

        RecyclerView list = activity.findViewById(R.id.rc_effects);
        assertEquals(19, list.getAdapter().getItemCount());
        Set<String> labels = new HashSet<>();
        for (int i = 0; i < 19; i++) {
            labels.add(((TextView) showRow(list, i).findViewById(R.id.effect_text)).getText().toString());
        }
        // The set holds 19 labels, so all 19 are distinct; the next line rules out an empty one.
        assertEquals(19, labels.size());
        assertFalse(labels.contains(""));
        // Row 11 is effect 11, grayscale, under its own name and icon; row 0 starts highlighted.
        View row11 = showRow(list, 11);
        assertEquals(context.getString(R.string.blackwhite),
                ((TextView) row11.findViewById(R.id.effect_text)).getText().toString());
        ImageView icon = row11.findViewById(R.id.effect_item);
        // The icon is checked by its source resource, since the drawable itself cannot be
        // compared.
        assertEquals(R.drawable.blackandwhite_bttn, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.effects_backgrond, backgroundRes(row11));
        // Row 0 is highlighted at start, before any tap.
        assertEquals(R.drawable.effects_backgrond_selected, backgroundRes(showRow(list, 0)));
    }

    @Test
    public void tapOnRowSelectsItsEffectAndShowsApply() {
        EffectsActivity activity = startEffects();
        RecyclerView list = activity.findViewById(R.id.rc_effects);
        tapRow(list, 11);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.rip_apply_effects).getVisibility());
        // The tapped row's position and the chosen effect's index are the same number.
        assertEquals(11, activity.mCurrentEffect);
        assertEquals(R.drawable.effects_backgrond_selected, backgroundRes(showRow(list, 11)));
        // The neighbour row and row 0, highlighted at start, both lose the highlight: only one row
        // is selected.
        assertEquals(R.drawable.effects_backgrond, backgroundRes(showRow(list, 10)));
        assertEquals(R.drawable.effects_backgrond, backgroundRes(showRow(list, 0)));
    }

    @Test
    public void cancelAndBackLeaveBitmapAsItWas() throws Exception {
        // A byte snapshot before either screen runs; the GL Apply never runs here, so only Cancel
        // and Back are covered.
        byte[] before = Files.readAllBytes(bitmapPng.toPath());

        EffectsActivity cancelled = startEffects();
        tapRow((RecyclerView) cancelled.findViewById(R.id.rc_effects), 11);
        cancelled.findViewById(R.id.cancel_effects).performClick();
        assertOpenedEditor(cancelled);

        EffectsActivity backed = startEffects();
        tapRow((RecyclerView) backed.findViewById(R.id.rc_effects), 11);
        // Keys other than Back are not consumed.
        assertFalse(backed.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        backed.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertOpenedEditor(backed);

        assertArrayEquals(before, Files.readAllBytes(bitmapPng.toPath()));
        // Neither exit sets the flag, so the editor won't ask to save.
        assertFalse(new TinyDB(context).getBoolean("bitmapapplied"));
    }

    @Test
    public void missingImageClosesTheScreen() {
        // The screen must finish in onCreate when bitmap.png is missing.
        assertTrue(EditorActivityTest.closesWithoutImage(context, EffectsActivity.class));
    }
}
