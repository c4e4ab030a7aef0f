package com.example.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Frame around the drawing. One finger goes on to the child, where the painting view draws;
 * two fingers pinch to zoom the child and drag it about, and nothing under them draws.
 */
public class ZoomViewDraw extends FrameLayout {

    // Largest zoom a pinch can reach.
    private static final float MAX_ZOOM = 8.0f;

    private float zoom = 1.0f;
    // Offset of the child's top-left corner, in pixels; 0 or less while zoomed.
    private float panX, panY;

    // A two-finger gesture lasts until the last finger lifts; until then nothing reaches the child.
    private boolean twoFingers;
    // Distance and midpoint of the two fingers, with zoom and pan, when the pinch started.
    private float startDistance, startMidX, startMidY, startZoom, startPanX, startPanY;

    private ZoomViewListener2 listener;

    /**
     * Told about the touches on the drawing: a second finger going down, a one-finger move (in
     * this view's coordinates) and the last finger lifting.
     */
    public interface ZoomViewListener2 {
        void isTwoFingers();

        void hideToolBars(float y, float x);

        void touchUp();
    }

    public ZoomViewDraw(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setZoomViewListener2(ZoomViewListener2 listener) {
        this.listener = listener;
    }

    /**
     * Takes the child back to zoom 1, unpanned.
     */
    public void zoomreset() {
        zoom = 1.0f;
        panX = 0;
        panY = 0;
        applyZoom();
    }

    /**
     * Always takes the gesture, so a pinch still zooms when the child refused its first finger.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();

        if (!twoFingers && ev.getPointerCount() >= 2) {
            // The stroke the first finger began is taken back from the child.
            twoFingers = true;
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
            if (listener != null)
                listener.isTwoFingers();
            startPinch(ev);
            return true;
        }

        if (twoFingers) {
            if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP) {
                // Another finger joined or left: the pinch goes on from where it is.
                startPinch(ev);
            } else if (action == MotionEvent.ACTION_MOVE && ev.getPointerCount() >= 2) {
                float newZoom = Math.max(1.0f, Math.min(MAX_ZOOM, startZoom * distance(ev) / startDistance));
                // The child point that was under the fingers' midpoint stays under it.
                panX = midX(ev) - (startMidX - startPanX) * newZoom / startZoom;
                panY = midY(ev) - (startMidY - startPanY) * newZoom / startZoom;
                zoom = newZoom;
                applyZoom();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                twoFingers = false;
                if (listener != null)
                    listener.touchUp();
            }
            return true;
        }

        if (listener != null) {
            if (action == MotionEvent.ACTION_MOVE)
                listener.hideToolBars(ev.getY(), ev.getX());
            else if (action == MotionEvent.ACTION_UP)
                listener.touchUp();
        }
        super.dispatchTouchEvent(ev);
        return true;
    }

    /**
     * Records the fingers' distance and midpoint, the zoom and the pan as the new pinch start.
     * With a single finger left the distance can't be measured, so the start is kept.
     */
    private void startPinch(MotionEvent ev) {
        int count = ev.getPointerCount();
        if (ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP)
            count--;
        if (count < 2)
            return;
        startDistance = Math.max(1.0f, distance(ev));
        startMidX = midX(ev);
        startMidY = midY(ev);
        startZoom = zoom;
        startPanX = panX;
        startPanY = panY;
    }

    // The first two fingers still down, skipping one that is lifting.
    private int finger(MotionEvent ev, int n) {
        int lifting = ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? ev.getActionIndex() : -1;
        for (int i = 0; i < ev.getPointerCount(); i++) {
            if (i == lifting)
                continue;
            if (n == 0)
                return i;
            n--;
        }
        return 0;
    }

    private float distance(MotionEvent ev) {
        float dx = ev.getX(finger(ev, 0)) - ev.getX(finger(ev, 1));
        float dy = ev.getY(finger(ev, 0)) - ev.getY(finger(ev, 1));
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private float midX(MotionEvent ev) {
        return (ev.getX(finger(ev, 0)) + ev.getX(finger(ev, 1))) / 2;
    }

    private float midY(MotionEvent ev) {
        return (ev.getY(finger(ev, 0)) + ev.getY(finger(ev, 1))) / 2;
    }

    /**
     * Keeps the zoomed child covering this frame and applies zoom and pan to it.
     */
    private void applyZoom() {
        panX = Math.min(0, Math.max(getWidth() * (1 - zoom), panX));
        panY = Math.min(0, Math.max(getHeight() * (1 - zoom), panY));
        View child = getChildAt(0);
        child.setPivotX(0);
        child.setPivotY(0);
        child.setScaleX(zoom);
        child.setScaleY(zoom);
        child.setTranslationX(panX);
        child.setTranslationY(panY);
    }
}
