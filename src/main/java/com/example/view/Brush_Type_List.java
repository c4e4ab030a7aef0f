/*
 * Renders a 70x70 preview bitmap of a brush style chosen by an integer position. drawBrush builds
 * a fresh stroke Paint and applies the mask filter and dash effect stored earlier through
 * setMFilter and setDashEffect. It then maps the position either to straight-line mode or to one
 * of eight shape indices and draws that shape. The paint and path used stay in the public fields
 * brushPaint and mPath after the call.
 */
package com.example.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;

import com.example.utilities.BrushTypes;
import com.dormelio.hdwallpapersgolden.R;

public class Brush_Type_List {
    private Bitmap brushBitmap;
    private Canvas canvas;
    public Paint brushPaint; // Все настройки рисования хранятся здесь!
    private DashPathEffect mDash;
    private MaskFilter mMaskFilter;
    BrushTypes mBrushTypes;
    public Path mPath;
    private boolean isLinep = false;
    /**
     * Set by drawBrush only when the position falls in a mapped range, so positions 6 to 11, below
     * 0 or above 49 keep the previous value, which starts at 0.
     */
    public int typepos;

    public Bitmap drawBrush(Context mContext, int typepostion){
        // A new bitmap and canvas are created on every call, so each returned preview is a
        // separate bitmap.
        brushBitmap = Bitmap.createBitmap(70, 70, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(brushBitmap);

        brushPaint = new Paint();
        brushPaint.setAntiAlias(true);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setColor(ContextCompat.getColor(mContext, R.color.colorAccent));
        brushPaint.setStrokeWidth(10);
        brushPaint.setMaskFilter(mMaskFilter);
        brushPaint.setPathEffect(mDash);
        brushPaint.setStrokeJoin(Paint.Join.ROUND); // Выравнивание
        brushPaint.setStrokeCap(Paint.Cap.ROUND);   // Способ рисования - широкий круг
        mPath = new Path();
        mBrushTypes = new BrushTypes();
        // Positions 6 to 11 select line mode, which skips the shape switch entirely.
        if((typepostion<=11)&(typepostion>=6)){
            setLine(true);
        }else {setLine(false);}
        // Ranges of six, then of five from 30 on, map to shape indices: position 20 falls in 18 to
        // 23 and gives index 2, the oval.
        if ((typepostion<=5)&(typepostion>=0)){
            typepos=0;
        }if ((typepostion<=17)&(typepostion>=12)){
            typepos=1;
        }if ((typepostion<=23)&(typepostion>=18)){
            typepos=2;
        }if ((typepostion<=29)&(typepostion>=24)){
            typepos=3;
        }if ((typepostion<=34)&(typepostion>=30)){
            typepos=4;
        }if ((typepostion<=39)&(typepostion>=35)){
            typepos=5;
        }if ((typepostion<=44)&(typepostion>=40)){
            typepos=6;
        }if ((typepostion<=49)&(typepostion>=45)){
            typepos=7;
        }

        brushPaint.setPathEffect(mDash);
        brushPaint.setMaskFilter(mMaskFilter);
        mPath.moveTo(15, 40);
        // Every case resets or rebuilds the path before adding its shape, so the moveTo above
        // leaves no stray start point.
        if(!isLinep)
            switch (typepos){
                case 0:{
                    brushPaint.setStrokeWidth(10);
                    mPath.reset();
                    mPath.moveTo(15, 40);
                    mPath.cubicTo(25, 55, 40, 15, 55, 30);
                    canvas.drawPath(mPath, brushPaint);
                    break;}
                case 1: {
                    brushPaint.setStrokeWidth(7);
                    mPath.reset();
                    mPath.addCircle(35, 35, 18, Path.Direction.CCW);
                    canvas.drawPath(mPath, brushPaint);
                    break;
                }
                case 2: {
                    brushPaint.setStrokeWidth(7);
                    // Bounding box from (15,25) to (55,45), giving an oval 40 wide and 20 tall.
                    mBrushTypes.addtype2(mPath,15, 25, 55, 45);
                    canvas.drawPath(mPath, brushPaint);
                    break;
                }
                case 3: {
                    brushPaint.setStrokeWidth(7);
                    mBrushTypes.addtype3(mPath,20, 20, 50, 50);
                    canvas.drawPath(mPath, brushPaint);
                    break;
                }
                case 4: {
                    brushPaint.setStrokeWidth(7);
                    float x = 35, y = 27;

                    mPath.reset();
                    mPath.moveTo(x, y);
                    mPath.cubicTo(x, y - 10, x - 20, y - 10, x - 20, y);
                    mPath.cubicTo(x - 20, y, x - 25, y + 10, x, y + 25);
                    mPath.cubicTo(x, y + 25, x + 25, y + 10, x + 20, y);
                    mPath.cubicTo(x + 20, y - 10, x, y - 10, x, y);
                    canvas.drawPath(mPath, brushPaint);
                    break;}
                case 5: {
                    // r is both the stroke width and the shape size; at (35,30) the circle is
                    // centered at (35,22) with radius 8, and the strokes end at y 46, 54 and 48.
                    float r = 8;
                    brushPaint.setStrokeWidth(r);

                    float x = 35;
                    float y = 30;
                   mBrushTypes.addtype5(r, mPath,x, y);
                    canvas.drawPath(mPath, brushPaint);
                    break;
                }
                case 6:{
                    brushPaint.setStrokeWidth(7);

                    // Same four-segment layout as addtype6, with the tip at y-25, the sides at
                    // x±12 and the bottom at y+12.
                    float x = 35;
                    float y = 40;

                    mPath.reset();
                    mPath.moveTo(x, y - 25);
                    mPath.cubicTo(x, y - 25, x - 12, y - 12,x  - 12, y);
                    mPath.cubicTo(x - 12, y, x - 12, y + 12,x , y + 12);
                    mPath.cubicTo(x, y + 12, x + 12, y + 12,x  + 12, y);
                    mPath.cubicTo(x + 12, y, x + 12, y - 12, x, y - 25);
                    canvas.drawPath(mPath, brushPaint);
                    break;
                }

                case 7:{
                    // A 3 px stroke keeps the small circles and 0.2-radius dots of this fixed-size
                    // face pattern apart.
                    brushPaint.setStrokeWidth(3);

                    float x = 35;
                    float y = 35;

                    mPath.reset();
                    mPath.addCircle(x,y, 23, Path.Direction.CCW);

                    mPath.addCircle(x-10,y-5, 5, Path.Direction.CCW);

                    mPath.addCircle(x+10,y-5,5,Path.Direction.CCW);

                    mPath.addCircle(x-10,y-5,0.2f,Path.Direction.CCW);

                    mPath.addCircle(x+10,y-5,0.2f,Path.Direction.CCW);

                    mPath.moveTo(x-15,y+7);
                    mPath.cubicTo(x-15,y+7,x,y+25,x+15,y+7);


                    canvas.drawPath(mPath, brushPaint);
                    // Конец - рисуем рожицу-в гнном стиле :) ))
                    break;
                }

            }
        else {

            // Line mode ignores mPath and draws one segment from (15,40) to (55,30), the same end
            // points as the curve in case 0.
            brushPaint.setStrokeWidth(10);
            canvas.drawLine(15,40,55,30,brushPaint);
        }
        return brushBitmap;
    }
    /**
     * Only stored here; it takes effect on the next drawBrush call.
     */
    public void setMFilter(MaskFilter mask){
        mMaskFilter=mask;
    }
    public void setDashEffect(DashPathEffect dash){
        mDash=dash;
    }
    public void setLine(boolean isline){
        isLinep=isline;
    }
}
