/*
 * Pairs a Path with the Paint used to draw it, keeping both passed references.
 */
package com.example.utilities;

import android.graphics.Paint;
import android.graphics.Path;

public class Pp {

	private Paint paint;
	private Path path;
	
	public Pp(Path pth, Paint pnt) {
		path = pth;
		paint = pnt;
	}
	
	public Paint getPaint() {
		return paint;
	}
	
	public Path getPath() {
		return path;
	}
}
