/*
 * Bundles a string with the Canvas, TextPaint and fixed number it was built with, and restyles
 * that paint on request. The paint is held by reference, so setPainttxtcolor and setPainttxtFont
 * change the same TextPaint object the caller passed in. The color and font position fields only
 * store integers and never touch the paint.
 */
package com.example.item;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;

import java.util.Locale;

public class TextViewItem {

	private String textView ;
	private Canvas canvas;
	private int pos_selected_color;
	private int pos_selected_font;
	/**
	 * Defaults to the device locale's language code at construction; setTextLang replaces it.
	 */
	private String lang =  Locale.getDefault().getLanguage();
	public int getNums() {
		return nums;
	}

	private final int nums;
	private TextPaint mTextPaint;
	public  TextViewItem(String str,Canvas cvs,TextPaint mTextPaint1,final int mNums){
		this.textView = str;
		this.canvas = cvs;
		this.mTextPaint = mTextPaint1;
		this.nums=mNums;

	}
	public Canvas getCanvas() {
		return canvas;
	}
	public void setCanvas(Canvas canvas) {
		this.canvas = canvas;
	}
	public String getTextView() {
		return textView;
	}
	public void setTextView(String textView) {
		this.textView = textView;
	}
	public void setTextLang(String lang1){
         lang=lang1;
	 }
	public String getTextLang() {
		return lang;
	}
	public void setPainttxtcolor(int mColor){
		// Only this one color value selects the gradient; the solid color is still set alongside
		// the shader.
		if (mColor==Color.parseColor("#62060f")){
			mTextPaint.setColor(Color.parseColor("#62060f"));
			// The gradient runs vertically from y=0 to y=20 at x=25 with seven evenly spaced
			// stops, and MIRROR reflects it beyond that band, so taller text sees it repeat.
			mTextPaint.setShader (new LinearGradient (25,0, 25,  20,
					new int[] {
							Color.parseColor("#FF0000"),
							Color.parseColor("#FF7F00"),
							Color.parseColor("#FFFF00"),
							Color.parseColor("#00FF00"),
							Color.parseColor("#0000FF"),
							Color.parseColor("#4B0082"),
							Color.parseColor("#9400D3")
					},
					new float[] {
							0.0f, 1f/6f, 2f/6f, 3f/6f, 4f/6f, 5f/6f, 1f
					},
					Shader.TileMode.MIRROR)
			);
		}else{
			// The shader is cleared first because a shader left on the paint would override the
			// plain color.
			mTextPaint.setShader(null);
			mTextPaint.setColor(mColor);
		}

	}

	public TextPaint getPainttxt(){
		return  mTextPaint;
	}
	public void setPainttxtFont(Typeface mTypeface1){

		mTextPaint.setTypeface(mTypeface1);

	}
	public void setcolorPos(int position){
		pos_selected_color = position;
	}
	public int getcolorPos(){
		return pos_selected_color;
	}
	public void setFontPos(int position){
		pos_selected_font = position;
	}
	public int getFontPos(){
		return pos_selected_font;
	}

}
