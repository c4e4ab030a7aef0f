package com.example.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Frame around one slider page's image. Two fingers pinch to zoom the child about the point
 * between them, and one finger pans it while it is zoomed. Unzoomed, one-finger drags are left to
 * the enclosing ViewPager, so the pages can still be swiped.
 */
public class ZoomView extends FrameLayout {

    // Largest zoom a pinch can reach.
    private static final float MAX_ZOOM = 4.0f;

    /**
     * Current zoom of the child: 1 when not zoomed.
     */
    public float smoothZoom = 1.0f;

    // Offset of the child's top-left corner, in pixels; 0 or less while zoomed.
    private float panX, panY;
    private float lastX, lastY;
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    private final ScaleGestureDetector scaleDetector;

    public ZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        zoomTo(smoothZoom * detector.getScaleFactor(), detector.getFocusX(),
                                detector.getFocusY());
                        return true;
                    }
                });
    }

    /**
     * Takes the child back to zoom 1, unpanned.
     */
    public void zoomreset() {
        smoothZoom = 1.0f;
        panX = 0;
        panY = 0;
        applyZoom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                lastX = event.getX();
                lastY = event.getY();
                // A zoomed image keeps the drag for panning instead of swiping the page.
                if (smoothZoom > 1.0f) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger starts a pinch: the pager must not take it for a swipe.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int index = event.findPointerIndex(activePointerId);
                if (index < 0) {
                    break;
                }
                float x = event.getX(index);
                float y = event.getY(index);
                if (!scaleDetector.isInProgress() && smoothZoom > 1.0f) {
                    panX += x - lastX;
                    panY += y - lastY;
                    applyZoom();
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When the panning finger lifts, the pan goes on with another finger still down.
                int upIndex = event.getActionIndex();
                if (event.getPointerId(upIndex) == activePointerId) {
                    int newIndex = upIndex == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newIndex);
                    lastX = event.getX(newIndex);
                    lastY = event.getY(newIndex);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
        }
        return true;
    }

    /**
     * Zooms to the given level, within 1 and MAX_ZOOM, keeping the image point under (focusX,
     * focusY) in place.
     */
    private void zoomTo(float zoom, float focusX, float focusY) {
        float newZoom = Math.max(1.0f, Math.min(MAX_ZOOM, zoom));
        float factor = newZoom / smoothZoom;
        panX = focusX - (focusX - panX) * factor;
        panY = focusY - (focusY - panY) * factor;
        smoothZoom = newZoom;
        applyZoom();
    }

    /**
     * Keeps the zoomed child covering this frame and applies zoom and pan to it.
     */
    private void applyZoom() {
        panX = Math.min(0, Math.max(getWidth() * (1 - smoothZoom), panX));
        panY = Math.min(0, Math.max(getHeight() * (1 - smoothZoom), panY));
        View child = getChildAt(0);
        child.setPivotX(0);
        child.setPivotY(0);
        child.setScaleX(smoothZoom);
        child.setScaleY(smoothZoom);
        child.setTranslationX(panX);
        child.setTranslationY(panY);
    }
}
