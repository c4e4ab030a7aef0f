/*
 * Renders a 70x70 preview bitmap of the current brush for a button. Setters store color, alpha,
 * shader, mask filter, dash effect and the line and erase flags in fields. Each Brushbttn call
 * builds fresh Paint, Path and bitmap objects from those fields, so setters must run before it for
 * a change to show. Erase mode draws only a scaled icon. Otherwise a background disc is drawn,
 * then either a straight stroke or the shape chosen by typepos.
 */
package com.example.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import com.example.utilities.BrushTypes;
import com.dormelio.hdwallpapersgolden.R;

public class Brush_Type_button {

	//For list bitmap 
	private Bitmap icon, resizedBitmap, back;
	private boolean isLinep = false;
	private boolean isErasepaint = false;
	private int paintAlpha = 255;
	private int backAlpha = 0;
	private int selectedcolor = Color.BLACK;
	private Bitmap buttonBitmap;
	private Paint brushPaint, backPaint;
	private MaskFilter mMaskFilter;
	private DashPathEffect mDash;
	private Path mPath;
	private Canvas canvas;
	private Shader pShader = null;
	private int backcolor = Color.WHITE;
	/**
	 * Chooses the shape Brushbttn draws: 0 to 7 each draw one shape, and any other value leaves
	 * just the background disc.
	 */
	public int typepos;
	BrushTypes mBrushTypes;

	public Bitmap Brushbttn(Context context) {
		
		buttonBitmap = Bitmap.createBitmap(70, 70, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(buttonBitmap);
		
		brushPaint = new Paint();
		brushPaint.setAntiAlias(true);
		brushPaint.setStyle(Paint.Style.STROKE);
		brushPaint.setColor(selectedcolor);
		// Set after setColor, so the alpha from setPaintAlpha replaces the alpha inside
		// selectedcolor; the background paint stays fully opaque.
		brushPaint.setAlpha(paintAlpha);
		brushPaint.setStrokeWidth(10f);
		brushPaint.setMaskFilter(mMaskFilter);
		brushPaint.setPathEffect(mDash);
		brushPaint.setStrokeJoin(Paint.Join.ROUND);
		brushPaint.setStrokeCap(Paint.Cap.ROUND);
		brushPaint.setShader(pShader);

		backPaint = new Paint();
		backPaint.setAntiAlias(true);
		backPaint.setStyle(Paint.Style.FILL);
		backPaint.setColor(backcolor);
		backPaint.setAlpha(255);

		mPath = new Path();
		mBrushTypes = new BrushTypes();
		
		icon = BitmapFactory.decodeResource(context.getResources(),R.drawable.eraser_bttn);
		resizedBitmap = Bitmap.createScaledBitmap(icon, 70, 70, false);
		final int wSize=35;
		
		// In erase mode the icon covers the whole bitmap and no stroke is drawn, so color, type
		// and line settings have no visible effect.
		if(isErasepaint) {
		canvas.drawBitmap(resizedBitmap, 0, 0, null);}
		else {
		// Disc of radius 30 around (35,35), leaving a 5-pixel margin; its color is picked in
		// setColor.
		canvas.drawCircle(wSize, wSize, 30, backPaint);
		brushPaint.setPathEffect(mDash);
		brushPaint.setMaskFilter(mMaskFilter);
		mPath.moveTo(15, 40);

		if (!isLinep) {
			switch (typepos) {
			case 0:
				brushPaint.setStrokeWidth(10f);
				mPath.reset();
				mPath.moveTo(15, 40);
				mPath.cubicTo(25, 55, 40, 15, 55, 30);
				canvas.drawPath(mPath, brushPaint);
				break;
				//Circle
			case 1:
				brushPaint.setStrokeWidth(7f);
				mPath.reset();
				mPath.addCircle(wSize, wSize, 18, Path.Direction.CW);
				canvas.drawPath(mPath, brushPaint);
				break;
				
			case 2:
				brushPaint.setStrokeWidth(7f);
				// The path is not reset here, so it still starts with the moveTo(15,40) above when
				// BrushTypes adds to it; cases 3 and 5 work the same way.
				mBrushTypes.addtype2(mPath, 15, 25, 55, 45);
				canvas.drawPath(mPath, brushPaint);
				break;
			case 3:
				
				brushPaint.setStrokeWidth(7f);
				mBrushTypes.addtype3(mPath, 20, 20, 50, 50);
				canvas.drawPath(mPath, brushPaint);
				break;
				
			case 4:
				
				brushPaint.setStrokeWidth(7f);
				float mX2 = 35;
				float mY2 = 27;
				
				mPath.reset();
				mPath.moveTo(mX2, mY2);
				// Four cubics form a closed outline from (35,27) to (15,27), down to (35,52),
				// across to (55,27) and back.
				mPath.cubicTo(mX2, mY2-10, mX2-20, mY2-10, mX2-20, mY2);
				mPath.cubicTo(mX2-20, mY2, mX2-25, mY2+10, mX2, mY2+25);
				mPath.cubicTo(mX2, mY2+25, mX2+25, mY2+10, mX2+20, mY2);
				mPath.cubicTo(mX2+20, mY2-10, mX2, mY2-10, mX2, mY2);
				canvas.drawPath(mPath, brushPaint);
				break;
			case 5:
				
				brushPaint.setStrokeWidth(8f);
				mBrushTypes.addtype5(8, mPath, 35, 30);
				canvas.drawPath(mPath, brushPaint);
				break;
			case 6:
				
				brushPaint.setStrokeWidth(7f);
				float mX3 = 35;
				float mY3 = 40;
				
				mPath.reset();	
			
				// Starts at the point (35,15) and curves through (23,40), (35,52) and (47,40) back
				// to it.
				mPath.moveTo(mX3, mY3-25);
				mPath.cubicTo(mX3, mY3-25, mX3-12, mY3-12, mX3-12, mY3);
				mPath.cubicTo(mX3-12, mY3, mX3-12, mY3+12, mX3, mY3+12);
				mPath.cubicTo(mX3, mY3+12, mX3+12, mY3+12, mX3+12, mY3);
				mPath.cubicTo(mX3+12, mY3, mX3+12, mY3-12, mX3, mY3-25);
				
				canvas.drawPath(mPath, brushPaint);
				break;
				
//			smile
			case 7:
				
				brushPaint.setStrokeWidth(3f);
				float mX4 = 35;
				float mY4 = 35;
				
				mPath.reset();			

				// A face of radius 23, eye rings of radius 5 at (25,30) and (45,30) with
				// 0.2-radius dots inside, and a mouth from (20,42) to (50,42) pulled down toward
				// (35,60).
				mPath.addCircle(mX4, mY4, 23,  Path.Direction.CCW);
				mPath.addCircle(mX4-10, mY4-5, 5,  Path.Direction.CCW);
				
				mPath.addCircle(mX4+10, mY4-5, 5,  Path.Direction.CCW);
				mPath.addCircle(mX4-10, mY4-5, .2f,  Path.Direction.CCW);
				
				mPath.addCircle(mX4+10, mY4-5, .2f,  Path.Direction.CCW);
				mPath.moveTo(mX4-15, mY4+7);
				mPath.cubicTo(mX4-15, mY4+7, mX4, mY4+25, mX4+15, mY4+7);
				canvas.drawPath(mPath, brushPaint);
				break;

			default:
				break;
			}
		} else {
			// Ignores typepos and draws one 10-pixel stroke from (15,40) to (55,30).
			brushPaint.setStrokeWidth(10f);
			canvas.drawLine(15, 40, 55, 30, brushPaint);
		}
	  }
		return buttonBitmap;
	}

	/**
	 * A non-null shader also sets the stored color to white; null clears the shader but leaves
	 * selectedcolor unchanged.
	 */
	public void setRainbow(Shader shader) {
		pShader = shader;
		if (pShader != null)
			selectedcolor = Color.WHITE;
	}

	public void setMFilter(MaskFilter mask) {
		mMaskFilter = mask;
	}

	public void setDashEffect(DashPathEffect dash) {
		mDash = dash;
	}

	public void setLine(boolean isline) {
		isLinep = isline;
	}
	public void setErase(boolean isErase) {
		isErasepaint = isErase;
	}

	public void setColor(int newColor) {
		selectedcolor = newColor;
		pShader = null;
		// A white stroke would vanish on a white disc, so white gets a light grey background; any
		// other color resets it to white. Either way any rainbow shader is dropped.
		if (selectedcolor == Color.WHITE) {
			backcolor = Color.parseColor("#cccccc");
		} else
			backcolor = Color.WHITE;

	}

	public void setPaintAlpha(int newAlpha) {

		paintAlpha = newAlpha;
	}
}
