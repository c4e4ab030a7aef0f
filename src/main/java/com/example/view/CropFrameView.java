package com.example.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dormelio.hdwallpapersgolden.R;

/**
 * Crop frame laid over the image it crops, in that image view's own pixels. It starts as the
 * whole view. A finger put down near a corner drags that corner; one put down elsewhere inside
 * the frame moves the whole frame. The frame always stays inside the view and no smaller than
 * MIN_SIZE_DP on either side.
 */
public class CropFrameView extends View {

    private static final float CORNER_TOUCH_DP = 24f;
    private static final float MIN_SIZE_DP = 32f;
    private static final int NONE = 0, MOVE = 1, LEFT_TOP = 2, RIGHT_TOP = 3, LEFT_BOTTOM = 4, RIGHT_BOTTOM = 5;

    private final RectF frame = new RectF();
    private Paint framePaint, shadePaint;
    private float cornerTouch, minSize;
    private int mode = NONE;
    private float lastX, lastY;

    public CropFrameView(Context context) {
        super(context);
        init(context);
    }

    public CropFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        cornerTouch = CORNER_TOUCH_DP * density;
        minSize = MIN_SIZE_DP * density;
        framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        shadePaint = new Paint();
        shadePaint.setColor(ContextCompat.getColor(context, R.color.grayalpha));
    }

    /**
     * The frame in this view's pixels; the caller scales it to the image's pixels.
     */
    public RectF getFrame() {
        return frame;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        frame.set(0, 0, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Shade what falls outside the frame, then outline the frame.
        canvas.drawRect(0, 0, getWidth(), frame.top, shadePaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, shadePaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, shadePaint);
        canvas.drawRect(frame, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = touchedPart(x, y);
                lastX = x;
                lastY = y;
                return mode != NONE;
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastX;
                float dy = y - lastY;
                if (mode == MOVE) {
                    dx = Math.max(-frame.left, Math.min(getWidth() - frame.right, dx));
                    dy = Math.max(-frame.top, Math.min(getHeight() - frame.bottom, dy));
                    frame.offset(dx, dy);
                }
                if (mode == LEFT_TOP || mode == LEFT_BOTTOM) {
                    frame.left = Math.max(0, Math.min(frame.right - minSize, frame.left + dx));
                }
                if (mode == RIGHT_TOP || mode == RIGHT_BOTTOM) {
                    frame.right = Math.min(getWidth(), Math.max(frame.left + minSize, frame.right + dx));
                }
                if (mode == LEFT_TOP || mode == RIGHT_TOP) {
                    frame.top = Math.max(0, Math.min(frame.bottom - minSize, frame.top + dy));
                }
                if (mode == LEFT_BOTTOM || mode == RIGHT_BOTTOM) {
                    frame.bottom = Math.min(getHeight(), Math.max(frame.top + minSize, frame.bottom + dy));
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
        }
        return true;
    }

    /**
     * The corner within reach of the touch, else MOVE when the touch is inside the frame, else
     * NONE.
     */
    private int touchedPart(float x, float y) {
        boolean left = Math.abs(x - frame.left) <= cornerTouch;
        boolean right = Math.abs(x - frame.right) <= cornerTouch;
        boolean top = Math.abs(y - frame.top) <= cornerTouch;
        boolean bottom = Math.abs(y - frame.bottom) <= cornerTouch;
        if (left && top) {
            return LEFT_TOP;
        } else if (right && top) {
            return RIGHT_TOP;
        } else if (left && bottom) {
            return LEFT_BOTTOM;
        } else if (right && bottom) {
            return RIGHT_BOTTOM;
        } else if (frame.contains(x, y)) {
            return MOVE;
        }
        return NONE;
    }
}
