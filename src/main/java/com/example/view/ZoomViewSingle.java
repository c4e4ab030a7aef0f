package com.example.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Frame that pinch-zooms and pans its single child image. Two fingers scale the child about its
 * center between 1 (no zoom) and MAX_ZOOM; one finger drags it while zoomed, kept so the
 * zoomed child still covers the area it had at zoom 1.
 */
public class ZoomViewSingle extends FrameLayout {

    private static final float MAX_ZOOM = 4.0f;

    private float zoom = 1.0f;
    private float panX, panY;
    private float lastX, lastY;
    private ScaleGestureDetector scaleDetector;

    public ZoomViewSingle(Context context) {
        super(context);
        init(context);
    }

    public ZoomViewSingle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom = Math.max(1.0f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
                applyZoom();
                return true;
            }
        });
    }

    /**
     * Returns the current zoom; 1 means the child is shown at its normal size.
     */
    public float getZoom() {
        return zoom;
    }

    /**
     * Puts the child back to zoom 1 with no pan.
     */
    public void resetZoom() {
        zoom = 1.0f;
        panX = 0;
        panY = 0;
        applyZoom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        scaleDetector.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the screen goes on panning from where it is.
                int remaining = ev.getActionIndex() == 0 ? 1 : 0;
                lastX = ev.getX(remaining);
                lastY = ev.getY(remaining);
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getPointerCount() == 1 && !scaleDetector.isInProgress() && zoom > 1.0f) {
                    panX += ev.getX() - lastX;
                    panY += ev.getY() - lastY;
                    applyZoom();
                }
                lastX = ev.getX();
                lastY = ev.getY();
                break;
        }
        return true;
    }

    /**
     * Scales the child and clamps the pan so no edge of the zoomed child moves inside the area
     * it had at zoom 1.
     */
    private void applyZoom() {
        if (getChildCount() == 0) {
            return;
        }
        View child = getChildAt(0);
        float maxX = child.getWidth() * (zoom - 1) / 2;
        float maxY = child.getHeight() * (zoom - 1) / 2;
        panX = Math.max(-maxX, Math.min(maxX, panX));
        panY = Math.max(-maxY, Math.min(maxY, panY));
        child.setScaleX(zoom);
        child.setScaleY(zoom);
        child.setTranslationX(panX);
        child.setTranslationY(panY);
    }
}
