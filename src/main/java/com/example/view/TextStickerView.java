package com.example.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.example.item.TextViewItem;

/**
 * One movable text sticker over the image. The view fills its parent; only the text's box (and
 * its delete mark) take touches, so touches elsewhere fall through to the views below. The text
 * is drawn centered on its place with the item's paint, which the paint's Align.CENTER expects.
 */
public class TextStickerView extends View {

    /**
     * Most characters a sticker holds. The activity ignores input longer than this.
     */
    private static final int MAX_TEXT_LENGTH = 50;
    private static final int MODE_NONE = 0;
    private static final int MODE_TEXT = 1;
    private static final int MODE_DELETE = 2;

    /**
     * Always equal to the item's text: re-read on every invalidate and draw.
     */
    public String mText;
    /**
     * Draws the delete mark at the top-right corner of the help box.
     */
    public boolean showDelete;
    /**
     * Draws the frame round the text (and with it the delete mark).
     */
    public boolean isShowHelpBox = true;

    private TextViewItem mItem;
    private EditText mEditText;
    private OnStickerTextTouchListener mListener;
    private Paint helpPaint, deletePaint, deleteCrossPaint;
    private RectF textRect = new RectF();
    private float mX, mY, lastX, lastY, downX, downY;
    private boolean isPlaced = false;
    private boolean isDragging = false;
    private int mode = MODE_NONE;
    private float padding, deleteRadius;
    private int touchSlop;

    /**
     * Gets what the user does with a sticker: a tap on its text, a drag, a tap on its delete mark.
     */
    public interface OnStickerTextTouchListener {
        void onTextDelete(TextStickerView stickerView, TextViewItem textItem, TextViewItem tapped_position);

        void onTextClickCurrentText(TextViewItem textItem);

        void onStickerMove();
    }

    public TextStickerView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        padding = 8 * density;
        deleteRadius = 12 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        helpPaint = new Paint();
        helpPaint.setAntiAlias(true);
        helpPaint.setStyle(Paint.Style.STROKE);
        helpPaint.setColor(Color.WHITE);
        helpPaint.setStrokeWidth(2 * density);

        deletePaint = new Paint();
        deletePaint.setAntiAlias(true);
        deletePaint.setStyle(Paint.Style.FILL);
        deletePaint.setColor(Color.RED);

        deleteCrossPaint = new Paint();
        deleteCrossPaint.setAntiAlias(true);
        deleteCrossPaint.setStyle(Paint.Style.STROKE);
        deleteCrossPaint.setColor(Color.WHITE);
        deleteCrossPaint.setStrokeWidth(2 * density);
    }

    public void setOnStickerTextTouchListener(OnStickerTextTouchListener listener) {
        mListener = listener;
    }

    /**
     * Makes this sticker's item from the text and the paint; the item keeps the paint by
     * reference, so later changes to either show here.
     */
    public void setText(String text, TextPaint paint) {
        mItem = new TextViewItem(text, null, paint, MAX_TEXT_LENGTH);
        mText = text;
        invalidate();
    }

    /**
     * The box the text is typed in: a tap on this sticker's text gives it the focus and the
     * keyboard.
     */
    public void setEditText(EditText editText) {
        mEditText = editText;
    }

    /**
     * The activity changes the item's text from outside and then invalidates, so the text is
     * re-read here.
     */
    @Override
    public void invalidate() {
        if (mItem != null) {
            mText = mItem.getTextView();
        }
        super.invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new sticker starts at the center of the image.
        if (!isPlaced) {
            mX = w / 2f;
            mY = h / 2f;
            isPlaced = true;
        }
    }

    /**
     * Box of the text, with the padding, around its place.
     */
    private void updateTextRect() {
        TextPaint paint = mItem.getPainttxt();
        float halfWidth = paint.measureText(mItem.getTextView()) / 2;
        Paint.FontMetrics fm = paint.getFontMetrics();
        textRect.set(mX - halfWidth - padding, mY + fm.ascent - padding,
                mX + halfWidth + padding, mY + fm.descent + padding);
    }

    private boolean isOnDelete(float x, float y) {
        float dx = x - textRect.right;
        float dy = y - textRect.top;
        return isShowHelpBox && showDelete && dx * dx + dy * dy <= deleteRadius * deleteRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mItem == null) {
            return;
        }
        mText = mItem.getTextView();
        mItem.setCanvas(canvas);
        updateTextRect();
        canvas.drawText(mText, mX, mY, mItem.getPainttxt());
        if (isShowHelpBox) {
            canvas.drawRect(textRect, helpPaint);
            if (showDelete) {
                canvas.drawCircle(textRect.right, textRect.top, deleteRadius, deletePaint);
                float c = deleteRadius / 2;
                canvas.drawLine(textRect.right - c, textRect.top - c, textRect.right + c, textRect.top + c, deleteCrossPaint);
                canvas.drawLine(textRect.right - c, textRect.top + c, textRect.right + c, textRect.top - c, deleteCrossPaint);
            }
        }
    }

    /**
     * A touch on the delete mark deletes the sticker when it lifts there; a touch on the text
     * makes it current at once and drags it once it moves past the touch slop. Any other touch
     * is left to the views below.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mItem == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                updateTextRect();
                if (isOnDelete(x, y)) {
                    mode = MODE_DELETE;
                } else if (textRect.contains(x, y)) {
                    mode = MODE_TEXT;
                    isDragging = false;
                    downX = lastX = x;
                    downY = lastY = y;
                    if (mListener != null) {
                        mListener.onTextClickCurrentText(mItem);
                    }
                    if (mEditText != null) {
                        mEditText.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
                    }
                    invalidate();
                } else {
                    mode = MODE_NONE;
                    return false;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_TEXT) {
                    if (!isDragging && Math.hypot(x - downX, y - downY) > touchSlop) {
                        isDragging = true;
                    }
                    if (isDragging) {
                        mX += x - lastX;
                        mY += y - lastY;
                        lastX = x;
                        lastY = y;
                        if (mListener != null) {
                            mListener.onStickerMove();
                        }
                        invalidate();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                boolean isDelete = mode == MODE_DELETE && isOnDelete(x, y);
                mode = MODE_NONE;
                if (isDelete && mListener != null) {
                    mListener.onTextDelete(this, mItem, mItem);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                return true;
        }
        return mode != MODE_NONE;
    }
}
