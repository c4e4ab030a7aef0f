/*
 * Draws one round color swatch sized from the button_flat_height dimension. setColorView stores
 * the color and requests a redraw. onDraw then uses a plain fill, a rainbow gradient for one
 * specific color value, or a grey ring for white.
 */
package com.example.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.dormelio.hdwallpapersgolden.R;

public class ColorsView_List extends View {
	private int mColor;
	private Paint colorPaint,colorPaint2;
	Context mContext;
	public ColorsView_List(Context context) {
		this(context, null);
	}
	public ColorsView_List(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
		this.colorPaint = new Paint();
		this.colorPaint.setAntiAlias(true);
		this.colorPaint.setStyle(Paint.Style.FILL);
		this.colorPaint.setColor(mColor);
		this.colorPaint.setShader(null);
		
		this.colorPaint2 = new Paint();
		this.colorPaint2.setAntiAlias(true);
		this.colorPaint2.setStyle(Paint.Style.STROKE);
		this.colorPaint2.setColor(Color.LTGRAY);
		this.colorPaint2.setStrokeWidth(1f);

	}

	public void setColorView(int color) {
		this.mColor = color;
		invalidate(); 
	}

	/**
	 * True gives the fill a vertical seven-color gradient from y=0 to y equal to the dimension in
	 * pixels, mirrored beyond it. False removes the gradient.
	 */
	public void setShader(boolean r) {
		if (r == true) {
			float mcolorw=mContext.getResources().getDimension(R.dimen.button_flat_height);
			int colorW=(int)mcolorw;
		this.colorPaint.setShader(new LinearGradient(colorW, 0, colorW,
				colorW,
				new int[] { Color.parseColor("#FF0000"),
						Color.parseColor("#FF7F00"),
						Color.parseColor("#FFFF00"),
						Color.parseColor("#00FF00"),
						Color.parseColor("#0000FF"),
						Color.parseColor("#4B0082"),
						Color.parseColor("#9400D3") },
				new float[] { 0f, .16666667f, .33333334f, .5f, .6666667f,
						.8333333f, 1f }, Shader.TileMode.MIRROR));
		} else {
			this.colorPaint.setShader(null);
		}
		invalidate(); 
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float mcolor=mContext.getResources().getDimension(R.dimen.button_flat_height)/2;
		int colorR=(int)mcolor;
		// The shader is chosen again on every draw from mColor, so any outside setShader call is
		// overwritten here.
		if (mColor == Color.parseColor("#62060f")) {
			setShader(true);
		} else {
			setShader(false);
		}
		// White is drawn as a 1-pixel light grey ring. A 96-pixel dimension gives center 48 and
		// radius 38.
		if(mColor==Color.WHITE){
		canvas.drawCircle(colorR, colorR, colorR -10, colorPaint2);	}
		else { 
		this.colorPaint.setColor(mColor); 
		canvas.drawCircle(colorR, colorR, colorR -10, colorPaint);	}
	}
}
