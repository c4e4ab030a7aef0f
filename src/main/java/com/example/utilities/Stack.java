/*
 * Keeps an ordered list of Pp entries and, once the list passes SIZE, flattens the oldest entry
 * into a backing bitmap. Inserting at an index first discards every entry at or after that index.
 */
package com.example.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;

public class Stack   {
	
	private ArrayList<Pp> stack;
	private final int SIZE = 1000;
	private Bitmap base;
	private Canvas bCanvas;
    private int width;
    private int height;

	public Stack(Context mContext,int w,int h) {
		stack = new ArrayList<Pp>(SIZE);
		base = Bitmap.createBitmap(w,h, Bitmap.Config.ARGB_8888);
		bCanvas = new Canvas(base);
		width  = w;
		height = h;
	}
	
	public boolean add(int index, Pp pp){
		
			if (stack.size() > SIZE && index > SIZE - 1) {
				// if SIZE limit is reached we recur to bitmap
				bCanvas.drawPath(stack.get(0).getPath(), stack.get(0).getPaint());
				stack.remove(0);
			}
			
			try {
				int s = stack.size() - 1;
				// Removes from the end down to index: with size 3 and index 1, entries 2 and 1 go
				// and the new entry lands at 1, leaving size 2.
				for ( int n = s; n >= index; n-- ) {
					stack.remove(n);
				}					
				// An index past the current size makes add throw, and the call reports false.
				stack.add(index, pp);
			
			} catch (IndexOutOfBoundsException e) {
				return false;
			}
		
		return true;
	}
	
	public int getDepth() {
		return SIZE;
	}
		
	public Pp get(int id) {
		return stack.get(id);
	}
	
	public int getSize() {
		return stack.size();
	}
	
	public void clear() {
		stack.clear();
		// The base bitmap is recreated, so flattened entries are discarded as well.
		base = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
		bCanvas = new Canvas(base);
	}
	
	public Bitmap getBase() {
		return base;
	}
}
