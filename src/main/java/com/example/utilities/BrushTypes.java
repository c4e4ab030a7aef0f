/*
 * Builds shape outlines into a caller-supplied Path, and each method resets the path first so it
 * holds only the new shape. The first three methods take two points, while the others take a
 * center point and a brush size that scales the shape.
 */
package com.example.utilities;

import android.graphics.Path;
import android.graphics.RectF;

public class BrushTypes {

    /**
     * The circle is centered on the first point and passes through the second: from (0,0) to (3,4)
     * the radius is 5.
     */
    public void addtype1( Path p,  float mX,  float mY, float x, float y) {
        double distance_x = Math.abs(mX - x);
        double distance_y = Math.abs(mY - y);

        double radius = Math.sqrt(Math.pow(distance_x, 2) + Math.pow(distance_y, 2));
        p.reset();
        p.addCircle(mX, mY, (float) radius, Path.Direction.CCW);
    }
    /**
     * The two points are opposite corners of the oval's bounding rectangle.
     */
    public void addtype2( Path p,  float mX,  float mY, float x, float y){
        RectF rectF=new RectF(mX,mY,x,y);
        p.reset();
        p.addOval(rectF, Path.Direction.CCW);

    }
    public void addtype3( Path p,  float mX,  float mY, float x, float y){
        p.reset();
        p.addRect(mX,mY,x,y, Path.Direction.CCW);
    }
    /**
     * Closed curve of four cubic segments around (x, y); with brushsize 1 it reaches 50 to the
     * left and right, 30 above and 70 below.
     */
    public void addtype4(float brushsize,Path p, float x, float y){
        p.reset();
        p.moveTo(x, y);
        p.cubicTo(x, y-(brushsize+59)/2, x-(brushsize+99)/2, y-(brushsize+59)/2, x-(brushsize+99)/2, y);
        p.cubicTo(x-(brushsize+99)/2, y, x-(brushsize+99)/2, y+(brushsize+59)/2, x, y+(brushsize+139)/2);
        p.cubicTo(x, y+(brushsize+139)/2, x+(brushsize+99)/2, y+(brushsize+59)/2, x+(brushsize+99)/2, y);
        p.cubicTo(x+(brushsize+99)/2, y-(brushsize+59)/2, x, y-(brushsize+59)/2, x, y);

    }
    /**
     * Circle of radius brushsize centered brushsize above (x, y), then three open vertical
     * strokes; with brushsize 8 they end at y+16, y+24 and y+18.
     */
    public void addtype5(float brushsize,Path p, float x, float y){
        p.reset();
        p.addCircle(x,y-brushsize,brushsize, Path.Direction.CW);

        p.moveTo(x-brushsize,y-brushsize);
        p.lineTo(x-brushsize,y+2*brushsize);

        p.moveTo(x,y-1-brushsize);
        p.lineTo(x,y+3*brushsize);


        p.moveTo(x+brushsize,y-brushsize);
        p.lineTo(x+brushsize,y+10+brushsize);
    }
    /**
     * Closed curve with a tip (brushsize+139)/2 above (x, y), sides at (brushsize+39)/2 and the
     * bottom at (brushsize+40)/2.
     */
    public void addtype6(float brushsize,Path p, float x, float y){
        p.reset();
		p.moveTo(x, y-(brushsize+139)/2);
		p.cubicTo(x, y-(brushsize+139)/2, x-(brushsize+39)/2, y-(brushsize+39)/2, x-(brushsize+39)/2, y);
		p.cubicTo(x-(brushsize+39)/2, y, x-(brushsize+39)/2, y+(brushsize+39)/2, x, y+(brushsize+40)/2);
		p.cubicTo(x, y+(brushsize+40)/2, x+(brushsize+39)/2, y+(brushsize+39)/2, x+(brushsize+39)/2, y);
		p.cubicTo(x+(brushsize+39)/2, y, x+(brushsize+39)/2, y-(brushsize+39)/2, x, y-(brushsize+139)/2);


    }
    /**
     * Large circle of radius 50+brushsize, two smaller circles above the center with a 0.2-radius
     * dot at each of their centers, and an open curve below that starts from its own moveTo.
     */
    public void addtype7(float brushsize,Path p, float x, float y){
        p.reset();
        p.addCircle(x,y, 50+brushsize, Path.Direction.CCW);
        p.addCircle(x-(brushsize+39)/2,y-(brushsize+29)/2, (10+brushsize)/2, Path.Direction.CCW);

        p.addCircle(x+(brushsize+39)/2,y-(brushsize+29)/2,(10+brushsize)/2,Path.Direction.CCW);

        p.addCircle(x-(brushsize+39)/2,y-(brushsize+29)/2,0.2f,Path.Direction.CCW);

        p.addCircle(x+(brushsize+39)/2,y-(brushsize+29)/2,0.2f,Path.Direction.CCW);

        p.moveTo(x-(brushsize+57)/2,y+(brushsize+29)/2);
        p.cubicTo(x-(brushsize+57)/2,y+(brushsize+29)/2,x,y+(89+brushsize)/2,x+(brushsize+57)/2,y+(brushsize+29)/2);
    }

}
