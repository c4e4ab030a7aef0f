/*
 * Draws one filled circle from a stored color and alpha, sized from the button_size_dialog
 * dimension. setLastColorsView4 records those plus hue, saturation and value, then asks for a
 * redraw. The getters return the color and alpha for callers.
 */
package com.example.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dormelio.hdwallpapersgolden.R;

public class LastColorsView_4 extends View {
	private Paint lastcolorPaint;
	Context mContext;
	private int color,opqSize;
	public float sat, val,hue;
	
	public LastColorsView_4(Context context) {

		this(context, null); 
	}

	public LastColorsView_4(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		this.lastcolorPaint = new Paint();
		this.lastcolorPaint.setAntiAlias(true);
		this.lastcolorPaint.setStyle(Paint.Style.FILL);
		this.lastcolorPaint.setColor(color);

	}
   //Sat, Val, Hue
	public void setLastColorsView4(int lastcolor, int opqsize, float s, float v, float h) {
		this.color = lastcolor;
		this.opqSize=opqsize;
		this.sat=s;
		this.val=v;
		this.hue=h;
		invalidate(); 
	}
	public int getLastColor4() {
		return color;
	}
	public int getOpqsize4() {
		return opqSize;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float colorR=mContext.getResources().getDimension(R.dimen.button_size_dialog)/2;
		this.lastcolorPaint.setColor(color); 
		this.lastcolorPaint.setAlpha(opqSize);
		// The radius is half the dimension minus 10 pixels. For example, an 80-pixel dimension
		// puts the center at (40,40) with radius 30.
		canvas.drawCircle(colorR, colorR, colorR -10, lastcolorPaint);
	}
	
	

}
