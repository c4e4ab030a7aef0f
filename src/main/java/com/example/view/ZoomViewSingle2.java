package com.example.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Holds the text sticker panel: two fingers pinch-zoom its first child about the child's center
 * between 1 (no zoom) and MAX_ZOOM, while one finger is left to the stickers. It tells its
 * listener about one-finger moves, lifts and taps outside the stickers.
 */
public class ZoomViewSingle2 extends RelativeLayout {

    private static final float MAX_ZOOM = 4.0f;

    /**
     * Set on every touch down. A sticker tapped by that touch clears it, so a lift with it still
     * set is a tap outside the stickers.
     */
    public boolean isOutClick;

    private float zoom = 1.0f;
    private ScaleGestureDetector scaleDetector;
    private ZoomViewListener2 listener;

    /**
     * Gets the one-finger moves (to hide the toolbars under the finger), the lifts and the taps
     * outside the stickers.
     */
    public interface ZoomViewListener2 {
        void hideToolBars(float y, float x);

        void touchUp();

        void onClickToHide();
    }

    public ZoomViewSingle2(Context context) {
        super(context);
        init(context);
    }

    public ZoomViewSingle2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // A pinch is no tap.
                isOutClick = false;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom = Math.max(1.0f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
                if (getChildCount() > 0) {
                    View child = getChildAt(0);
                    child.setScaleX(zoom);
                    child.setScaleY(zoom);
                }
                return true;
            }
        });
    }

    public void setOnZoomViewTouchListener(ZoomViewListener2 listener2) {
        listener = listener2;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        scaleDetector.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            isOutClick = true;
        } else if (action == MotionEvent.ACTION_MOVE && ev.getPointerCount() == 1 && listener != null) {
            listener.hideToolBars(ev.getY(), ev.getX());
        }
        boolean handled = super.dispatchTouchEvent(ev);
        if (action == MotionEvent.ACTION_UP && listener != null) {
            listener.touchUp();
            if (isOutClick) {
                listener.onClickToHide();
            }
        }
        return handled;
    }

    /**
     * A second finger takes the touch from the stickers for the pinch.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return ev.getPointerCount() > 1;
    }

    /**
     * Keeps the touches that no sticker or panel takes, so their lift still reaches the listener.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return true;
    }
}
