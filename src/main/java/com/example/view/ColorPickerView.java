package com.example.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Saturation and value square of one hue. Saturation grows from 0 at the left edge to 1 at the
 * right; value falls from 1 at the top to 0 at the bottom, so the top right corner is the pure hue
 * and the bottom edge is black.
 */
public class ColorPickerView extends View {

    private Paint paint;
    // Hue in [0, 360) at full saturation and value.
    private final float[] color = { 0.f, 1.f, 1.f };

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
    }

    /**
     * The square is drawn again with the new hue.
     */
    public void setHue(float hue) {
        color[0] = hue;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // White to black from top to bottom, multiplied by white to the pure hue from left to right.
        Shader valShader = new LinearGradient(0.f, 0.f, 0.f, getMeasuredHeight(), Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
        Shader satShader = new LinearGradient(0.f, 0.f, getMeasuredWidth(), 0.f, Color.WHITE, Color.HSVToColor(color), Shader.TileMode.CLAMP);
        paint.setShader(new ComposeShader(valShader, satShader, PorterDuff.Mode.MULTIPLY));
        canvas.drawRect(0.f, 0.f, getMeasuredWidth(), getMeasuredHeight(), paint);
    }
}
