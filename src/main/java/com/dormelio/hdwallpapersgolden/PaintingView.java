/*
 * Implements a finger-painting canvas: a touch builds a Path that is previewed over an offscreen
 * bitmap and, when the finger lifts, is drawn into that bitmap and recorded as a path-and-paint
 * entry in a history stack. Undo and redo rebuild the bitmap from the stack's base image by
 * replaying entries 0 through historyCount, then report whether each is available to an
 * OnPaintTouchListener. The setters restyle one shared Paint (color, alpha, mask filter, dash,
 * width, eraser mode), and setbrushTypeView turns a list position into a mix of line mode, filter,
 * dash and stroke shape. The listener must be set before any touch or clearDrawing call, because
 * both call it directly.
 */
package com.dormelio.hdwallpapersgolden;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.EmbossMaskFilter;
import android.graphics.LinearGradient;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.example.utilities.BrushTypes;
import com.example.utilities.Pp;
import com.example.utilities.Stack;
import com.example.utilities.TinyDB;

public class PaintingView extends View {
	
	public int paintAlpha = 255;
	private Context context;
	public int selectedcolor = Color.BLACK;
	private Bitmap mBitmap;
	private Canvas mCanvas;
	public Path mPath;
	private Paint mBitmapPaint;
	private Paint mPaint;
	public MaskFilter mMaskFilter;
	public DashPathEffect mDash;
	private float brushSize;
	
	/**
	 * Holds the committed strokes. Entry 0 is the empty-path entry stored by setupDrawing or
	 * clearDrawing, so there is something to undo only once historyCount is above 0.
	 */
	private Stack history;
	public boolean isDraw = true;
	public boolean erase = false;
	public boolean isLine = false;
	private boolean isLineDraw = false;
	/**
	 * Set by touch_move when the last move passed the tolerance, and cleared on ACTION_DOWN.
	 * storePp tests it only when force is false.
	 */
	private boolean somethingWasActuallyDrawn;
	
	/**
	 * Index of the newest entry that is currently painted. It is -1 only between a reset and the
	 * storePp(true) call that follows it.
	 */
	public int historyCount;
	
	/**
	 * Selects the stroke shape. 0 is a plain smoothed path, and 1 to 7 hand the path to a
	 * BrushTypes method.
	 */
	public int typepos = 0;
	public boolean isRainbow = false;
	public boolean isRandomColor = false;
	
	TinyDB tinyDB;
	
	/**
	 * Reads the canvas size from TinyDB under the keys "width" and "Height". The drawing surface,
	 * paints and history are built only when the stored width is nonzero.
	 */
	public PaintingView(Context c, AttributeSet attrs) {
		super(c, attrs);
		context = c;
		tinyDB = new TinyDB(context);
		drawWidth = tinyDB.getInt("width");
		drawHeight = tinyDB.getInt("Height");

        if(drawWidth != 0)
            setupDrawing();
	}
	
	private void setupDrawing() {
		// Software rendering is set because blur and emboss mask filters, and shadow layers on
		// shapes, are drawn only by the software pipeline.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		
		history = new Stack(context,drawWidth,drawHeight);
		historyCount = -1;
		
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setColor(selectedcolor);
		mPaint.setAlpha(paintAlpha);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(brushSize);
		mPaint.setMaskFilter(mMaskFilter);
		mPaint.setPathEffect (mDash);
		
		
		
		
		circlePaint1 = new Paint();
		circlePaint1.setAntiAlias(true);
		circlePaint1.setDither(true);
		circlePaint1.setColor(0xFFCCCCCC);
		circlePaint1.setAlpha(0xFF);
		circlePaint1.setStyle(Paint.Style.FILL);
		// This runs from the constructor before any touch, so mX and mY are still 0 and the shadow
		// has no offset.
		circlePaint1.setShadowLayer(5f, mX, mY, Color.BLACK);

		
		circlePaint2 = new Paint();
		circlePaint2.setAntiAlias(true);
		circlePaint2.setDither(true);
		circlePaint2.setColor(0xFFFFFFFF);
		circlePaint2.setAlpha(0xFF);
		circlePaint2.setStyle(Paint.Style.FILL);
		
		mBitmap = Bitmap.createBitmap(drawWidth, drawHeight, Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas(mBitmap);
		mPath = new Path();
		mBitmapPaint = new Paint(Paint.DITHER_FLAG);
		mBrushTypes = new BrushTypes();
		
		// Stores the empty starting entry at index 0, which moves historyCount from -1 to 0.
		storePp(true);
		
	}

	
    /**
     * Replaces the bitmap with a blank one, empties the history and stores a new empty entry 0, so
     * undo and redo are both reported as unavailable afterwards.
     */
    public void clearDrawing(){
    	
    	mBitmap = Bitmap.createBitmap(drawWidth, drawHeight, Bitmap.Config.ARGB_8888);
   		mCanvas = new Canvas(mBitmap);
   		mPath = new Path();
   		historyCount=-1;
   		history.clear();
   		storePp(true);
   		
   		updateUndoRedo();
   		
   		isDraw=true;
   		
   		invalidate();
	}
	
    /**
     * Records a snapshot of the current path and paint at historyCount + 1, capped at
     * history.getDepth(). With force true it records whatever the flag says, and touch_up always
     * passes true. Both the path and the paint are copied, so the caller may reset mPath or
     * restyle mPaint afterwards without changing the entry.
     */
    public void storePp(boolean force){
    	if(somethingWasActuallyDrawn||force==true){
    		historyCount++;
    		if(historyCount>history.getDepth()){
    			historyCount = history.getDepth();
    		}
    		Paint temp = new Paint();temp.set(mPaint);
    		history.add(historyCount, new Pp(new Path(mPath),temp));
    	}
    }
    
    
    
    /**
     * Rebuilds the picture from a fresh copy of history.getBase() instead of erasing the last
     * stroke. For example, after three strokes historyCount is 3; undo lowers it to 2 and replays
     * entries 0, 1 and 2, which leaves entry 3 free for redo.
     */
    public void undo() {
		if(historyCount>0){   			
    		historyCount--;
    		mBitmap = Bitmap.createBitmap(history.getBase());
       		mCanvas = new Canvas(mBitmap);
       		mPath.reset();
    		for(int i=0;i<=historyCount;i++){
    			mCanvas.drawPath(history.get(i).getPath(), history.get(i).getPaint());
    		}
    		invalidate();
    	}else{
    		Toast.makeText(context, "End of history", Toast.LENGTH_SHORT).show();
    	}
    	updateUndoRedo();
	}
	
	
    
	/**
	 * Redo is possible while entries exist past historyCount. With a size of 4 and historyCount at
	 * 2, it moves to 3 and replays entries 0 to 3 onto a fresh copy of the base image.
	 */
	public void redo() {
		if(history.getSize()>historyCount+1){
			historyCount++;
			mBitmap = Bitmap.createBitmap(history.getBase());
	   		mCanvas = new Canvas(mBitmap);
	   		mPath.reset();
			for(int i=0;i<=historyCount;i++){
				mCanvas.drawPath(history.get(i).getPath(), history.get(i).getPaint());
			}
			invalidate();
		}else{
			Toast.makeText(context, "End of history", Toast.LENGTH_SHORT).show();
		}
		updateUndoRedo();
	}
	
	/**
	 * Undo is enabled only past entry 0, and redo only while getSize() exceeds historyCount + 1.
	 */
	public void updateUndoRedo(){
		if(historyCount>0){
			mOnPaintTouchListener.updateUndo(true);
		}else{
			mOnPaintTouchListener.updateUndo(false);
		}
		if(history.getSize()>historyCount+1){
			mOnPaintTouchListener.updateRedo(true);
		}else{
			mOnPaintTouchListener.updateRedo(false);
		}
	}
	
	
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Committed strokes live in mBitmap. The stroke in progress is in mPath and is drawn only
		// here until touch_up writes it into the bitmap.
		canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
		if(!erase){
			canvas.drawPath(mPath, mPaint);
		}else{
			canvas.drawCircle(mX, mY, brushSize/2, circlePaint1);
			canvas.drawCircle(mX, mY, Math.round(brushSize/2.4), circlePaint2);
			
		}
		
		// In line mode the path is not extended while moving, so this straight segment from the
		// down point to the latest move point is the only preview.
		if(isLine && isLineDraw){
			canvas.drawLine(mX1, mY1, mX2, mY2, mPaint);
		}
	}
	
	
	private float mX, mY;
	private float mX1, mY1;
	private float mX2, mY2;
	private Paint circlePaint1;
	private Paint circlePaint2;
	/**
	 * A move shorter than this on both axes is ignored, so tiny jitter neither adds path segments
	 * nor counts as drawing.
	 */
	private static final float TOUCH_TOLERANCE = 4;
	/**
	 * Static, so every PaintingView shares the size last read from TinyDB.
	 */
	private static int drawWidth, drawHeight;
	int[] rain;
	
	BrushTypes mBrushTypes;

	
	
	private void touch_start(float x, float y) {
		// Builds a new gradient on each touch from seven colors at seven evenly spaced stops (0,
		// 1/6 … 1). The endpoints are randomized within the touch coordinates and the pattern
		// mirrors beyond them, so each stroke gets a different band placement.
		if (isRainbow) {
			rain = new int[] { 0xFFFF0000, 0xFFFF7F00, 0xFFFFFF00,
					0xFF00FF00, 0xFF0000FF, 0xFF4B0082, 0xFF9400D3 };
			mPaint.setShader(new LinearGradient((int) (x * Math.random()),
					(int) (y * Math.random()), (int) (x * Math.random()),
					(int) ((drawHeight / 4) + y * Math.random()), rain,
					new float[] {0,1.0f/6.0f,2.0f/6.0f,0.5f,2/3.0f,5.0f/6.0f,1 },
					Shader.TileMode.MIRROR));
		}
		if (isRandomColor)
			mPaint.setColor((int) (-16777216 * Math.random()) + 100);
		// Each touch starts a fresh path at the down point. The ACTION_DOWN handler has already
		// set mX1 and mY1 to this point, and shapes 1 to 3 rely on that.
		mPath.reset();
		mPath.moveTo(x, y);
		if (isDraw) {

			switch (typepos) {
			case 0:
				break;
			case 1:
				// Shapes 1 to 3 get the stroke's start point and a point offset by brushSize on
				// both axes. Shapes 4 to 7 get the size and the current point.
				mBrushTypes.addtype1(mPath, mX1, mY1, x + brushSize, y + brushSize);
				break;
			case 2:
				mBrushTypes.addtype2(mPath, mX1, mY1, x + brushSize, y + brushSize);
				break;
			case 3:
				mBrushTypes.addtype3(mPath, mX1, mY1, x + brushSize, y + brushSize);
				break;
			case 4:
				mBrushTypes.addtype4(brushSize, mPath, x, y);
				break;
			case 5:
				mBrushTypes.addtype5(brushSize, mPath, x, y);
				break;
			case 6:
				mBrushTypes.addtype6(brushSize, mPath, x, y);
				break;
			case 7:
				mBrushTypes.addtype7(brushSize, mPath, x, y);
				break;
			}
		}
		mX = x;
		mY = y;
	}

	boolean noMove = false;

	/**
	 * Extends the current stroke toward (x, y) and keeps mX and mY as the last accepted point,
	 * which touch_up and the eraser cursor both use.
	 */
	private void touch_move(float x, float y) {
		
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);

		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {

			if (isDraw && !isLine) {
				switch (typepos) {
				case 0:
					// Uses the previous point as the control point and the midpoint as the end
					// point, which makes the freehand curve smooth. From (10,10) to (20,30) this
					// adds a curve ending at (15,20).
					mPath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
					break;
				case 1:
					mBrushTypes.addtype1(mPath, mX1, mY1, x, y);
					break;
				case 2:
					mBrushTypes.addtype2(mPath, mX1, mY1, x, y);
					break;
				case 3:
					mBrushTypes.addtype3(mPath, mX1, mY1, x, y);
					break;
				case 4:
					mBrushTypes.addtype4(brushSize, mPath, x, y);
					break;
				case 5:
					mBrushTypes.addtype5(brushSize, mPath, x, y);
					break;
				case 6:
					mBrushTypes.addtype6(brushSize, mPath, x, y);
					break;
				case 7:
					mBrushTypes.addtype7(brushSize, mPath, x, y);
					break;
				}
			}
			// These update in line mode too, so touch_up's lineTo closes the line at the last
			// accepted point.
			mX = x;
			mY = y;
			somethingWasActuallyDrawn=true;
			noMove=false;
		}else{
			// For the plain shape, a short move marks the stroke as a tap so touch_up can draw a
			// dot. This flag stays set until a move passes the tolerance.
			if(typepos==0){
				noMove=true;
			}
			somethingWasActuallyDrawn=false;
		}
		// With the CLEAR transfer mode set by setErase, drawing here removes pixels from the
		// bitmap immediately instead of waiting for the finger to lift.
		if(erase){
			mPath.lineTo(mX, mY);
			mCanvas.drawPath(mPath, mPaint);
		}

	}

	/**
	 * Writes the finished stroke into the bitmap, then records it and resets the path. The path
	 * must be stored before the reset, because storePp copies mPath.
	 */
	private void touch_up(float x, float y) {
		
		
		if(!erase){
			if(noMove){
				if(!isLine)
					mPath.quadTo(x, y, x,y);
				// a tiny offset so a single tap still leaves a visible dot
				if(typepos==0)
					mPath.lineTo(mX+0.001f,mY);
				mCanvas.drawPath(mPath, mPaint);
				somethingWasActuallyDrawn=true;
			}else{
				// For the plain shape and for line mode, this ends the path at the last accepted
				// point. In line mode it turns the single moveTo into the straight segment that
				// was previewed.
				if(typepos==0)
					mPath.lineTo(mX,mY);
				mCanvas.drawPath(mPath, mPaint);
			}
		}else{
			// The tiny quad and the line give the eraser path a nonzero length, so a tap still
			// clears a round spot.
			mPath.quadTo(mX, mY,mX+0.001f,mY);
			mPath.lineTo(mX, mY);
			mCanvas.drawPath(mPath, mPaint);
		}
		
		
		
		storePp(true);
		mPath.reset();
	}
	
	/**
	 * Every event first notifies the listener. DOWN, MOVE and UP drive touch_start, touch_move and
	 * touch_up, and only UP refreshes the undo and redo state. The event is consumed only for a
	 * single pointer while drawing is enabled.
	 */
	public boolean onTouchEvent(MotionEvent event) {

			
		float x = event.getX();
		float y = event.getY();
		
		mOnPaintTouchListener.onPaintClickUpdate();
		
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
					somethingWasActuallyDrawn=false;
					isLineDraw = false;
					// mX1 and mY1 are set before touch_start, because the shape calls there read
					// them as the stroke's start point. They also serve as the start of a line.
					mX1 = event.getX();
					mY1 = event.getY();
					touch_start(mX1, mY1);
					invalidate();
					break;
			case MotionEvent.ACTION_MOVE:
					mX2 = event.getX();
					mY2 = event.getY();
					touch_move(x, y);
					if (isLine) {
						isLineDraw = true;
					}
					invalidate();
					break;
			case MotionEvent.ACTION_UP:
					isLineDraw = false;
					touch_up(x, y);
					invalidate();
					updateUndoRedo();
					
					break;
		}
		return event.getPointerCount() == 1 && isDraw;
	}
	
	
	private OnPaintTouchListener mOnPaintTouchListener;
	public interface OnPaintTouchListener
	{
		void updateUndo(boolean UndoAvailable);
		void updateRedo(boolean RedoAvailable);
		void onPaintClickUpdate();
	}
	 
	public void setOnPaintTouchListener(OnPaintTouchListener listener)
	{
	    this.mOnPaintTouchListener = listener;
	}
	 
	
	/**
	 * Removing the shader lets a plain color take effect after a rainbow stroke left a gradient on
	 * the paint.
	 */
	public void setColor(int newColor) {
		invalidate();
		selectedcolor = newColor;
		mPaint.setColor(selectedcolor);
		mPaint.setShader(null);
	}
	
	
	/**
	 * After a random-color stroke this can differ from getPaintColorOnly, which returns the last
	 * color that was set explicitly.
	 */
	public int getPaintColor() {

		return mPaint.getColor();
	}
	
	public int getPaintColorOnly() {

		return selectedcolor;
	}

	
	/**
	 * brushSize keeps the requested value for the eraser cursor and the shape calls, but the
	 * stroke width is capped for some shapes: 10 for shape 4, 20 for shape 6 and 15 for shape 7.
	 * For example, a size of 30 with shape 6 strokes at 20.
	 */
	public void setBrushSize(float newSize) {

		brushSize = newSize;
		if(typepos==0)
		mPaint.setStrokeWidth(brushSize);
		if(typepos==1)
			mPaint.setStrokeWidth(brushSize);
		if(typepos==2)
			mPaint.setStrokeWidth(brushSize);
		if(typepos==3)
			mPaint.setStrokeWidth(brushSize);
		if(typepos==5)
			mPaint.setStrokeWidth(brushSize);
		if(typepos==4){
			if(brushSize <= 10)
				mPaint.setStrokeWidth(brushSize);
			else
				mPaint.setStrokeWidth(10);
		}
		if(typepos==6){
			if(brushSize <= 20)
				mPaint.setStrokeWidth(brushSize);
			else
				mPaint.setStrokeWidth(20);
		}
		if(typepos==7){
			if(brushSize <= 15)
				mPaint.setStrokeWidth(brushSize);
			else
				mPaint.setStrokeWidth(15);
		}
		invalidate();
	}
	
	public void setPaintAlpha(int newAlpha){
		invalidate();
		paintAlpha = newAlpha;
		// setColor also resets the alpha to the color's own alpha, so the chosen alpha has to be
		// applied after it.
		mPaint.setColor(selectedcolor);
		mPaint.setAlpha(paintAlpha);
	}
	
	public void setMFilter(MaskFilter m){
		mMaskFilter = m;
		mPaint.setMaskFilter(mMaskFilter);
		invalidate();
	}
	
	public void setDashEffect(DashPathEffect d){
		mDash = d;
		mPaint.setPathEffect(mDash);
		invalidate();
	}
	
	public void setLine(boolean l){
		isLine = l;
		invalidate();
	}
	
	public void setRainbow(boolean l){
		isRainbow = l;
		invalidate();
	}
	
	public void setRandomColors(boolean l){
		isRandomColor = l;
		invalidate();
	}
	
	/**
	 * Turning eraser mode on strips the filter and dash from the paint and switches it to CLEAR.
	 * Turning it off restores the saved mMaskFilter and mDash, but typepos stays at 0.
	 */
	public void setErase(boolean e){
		erase = e;
		if(e){
			mPaint.setMaskFilter(null);
			mPaint.setPathEffect(null);
			typepos = 0;
			mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		}else{
			mPaint.setMaskFilter(mMaskFilter);
			mPaint.setPathEffect(mDash);
			mPaint.setXfermode(null);
		}
		invalidate();
	}
	
	
	// positions come in groups per stroke shape (typepos), each with plain, blur, emboss and dash variants
	public void setbrushTypeView(int position){
		
		// Positions 0 to 11 use shape 0, with 6 to 11 as the line-mode copies of 0 to 5. The 12 to
		// 17, 18 to 23 and 24 to 29 groups use shapes 1 to 3. From 30 onward each group has five
		// entries with no dash variant (shape 4 at 30, 5 at 35, 6 at 40, 7 at 45), so positions do
		// not follow a fixed stride. An unlisted position leaves the filter, dash and shape
		// unchanged and only reapplies them.
		switch (position) {
		case 0:
			setLine(false);
			mMaskFilter = null;
			mDash = null;
			typepos = 0;
			break;
		case 1:
			setLine(false);
			mMaskFilter = new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL);
			mDash = null;
			typepos = 0;
			break;		
		case 2:
			setLine(false);
			mMaskFilter = new BlurMaskFilter(15, BlurMaskFilter.Blur.INNER);
			mDash = null;
			typepos = 0;
			break;
		case 3:
			setLine(false);
			mMaskFilter = new BlurMaskFilter(20, BlurMaskFilter.Blur.OUTER);
			mDash = null;
			typepos = 0;
			break;
		case 4:
			setLine(false);
			mMaskFilter = new EmbossMaskFilter(new float[] { 1, 1, 1 }, 0.4f, 6, 3.5f);
			mDash = null;
			typepos = 0;
			break;
		case 5:
			setLine(false);
			mMaskFilter = null;
			mDash = new DashPathEffect(new float[] { 10, 50 }, 1);
			typepos = 0;
			break;
			
		case 6:
			setLine(true);
			mMaskFilter = null;
			mDash = null;
			typepos = 0;
			break;
		case 7:
			setLine(true);
			mMaskFilter = new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL);
			mDash = null;
			typepos = 0;
			break;		
		case 8:
			setLine(true);
			mMaskFilter = new BlurMaskFilter(15, BlurMaskFilter.Blur.INNER);
			mDash = null;
			typepos = 0;
			break;
		case 9:
			setLine(true);
			mMaskFilter = new BlurMaskFilter(20, BlurMaskFilter.Blur.OUTER);
			mDash = null;
			typepos = 0;
			break;
		case 10:
			setLine(true);
			mMaskFilter = new EmbossMaskFilter(new float[] { 1, 1, 1 }, 0.4f, 6, 3.5f);
			mDash = null;
			typepos = 0;
			break;
		case 11:
			setLine(true);
			mMaskFilter = null;
			mDash = new DashPathEffect(new float[] { 10, 50 }, 1);
			typepos = 0;
			break;
			
		case 12:
			setLine(false);
			mMaskFilter = null;
			mDash = null;
			typepos = 1;
			break;
		case 13:
			setLine(false);
			mMaskFilter = new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL);
			mDash = null;
			typepos = 1;
			break;		
		case 14:
			setLine(false);
			mMaskFilter = new BlurMaskFilter(15, BlurMaskFilter.Blur.INNER);
			mDash = null;
			typepos = 1;
			break;
		case 15:
			setLine(false);
			mMaskFilter = new BlurMaskFilter(20, BlurMaskFilter.Blur.OUTER);
			mDash = null;
			typepos = 1;
			break;
		case 16:
			setLine(false);
			mMaskFilter = new EmbossMaskFilter(new float[] { 1, 1, 1 }, 0.4f, 6, 3.5f);
			mDash = null;
			typepos = 1;
			break;
		case 17:
			setLine(false);
			mMaskFilter = null;
			mDash = new DashPathEffect(new float[] { 10, 50 }, 1);
			typepos = 1;
			break;
		case 18:
			setLine(false);
			mMaskFilter = null;
			mDash = null;
			typepos = 2;
			break;
		case 19:
			setLine(false);
			mMaskFilter = new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL);
			mDash = null;
			typepos = 2;
			break;		
		case 20:
			setLine(false);
			mMaskFilter = new BlurMaskFilter(15, BlurMaskFilter.Blur.INNER);
			mDash = null;
			typepos = 2;
			break;
		case 21:
			setLine(false);
			mMaskFilter = new BlurMaskFilter(20, BlurMaskFilter.Blur.OUTER);
			mDash = null;
			typepos = 2;
			break;
		case 22:
			setLine(false);
			mMaskFilter = new EmbossMaskFilter(new float[] { 1, 1, 1 }, 0.4f, 6, 3.5f);
			mDash = null;
			typepos = 2;
			break;
		case 23:
			setLine(false);
			mMaskFilter = null;
			mDash = new DashPathEffect(new float[] { 10, 50 }, 1);
			typepos = 2;
			break;
		case 24:
			setLine(false);
			mMaskFilter = null;
			mDash = null;
			typepos = 3;
			break;
		case 25:
			setLine(false);
			mMaskFilter = new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL);
			mDash = null;
			typepos = 3;
			break;		
		case 26:
			setLine(false);
			mMaskFilter = new BlurMaskFilter(15, BlurMaskFilter.Blur.INNER);
			mDash = null;
			typepos = 3;
			break;
		case 27:
			setLine(false);
			mMaskFilter = new BlurMaskFilter(20, BlurMaskFilter.Blur.OUTER);
			mDash = null;
			typepos = 3;
			break;
		case 28:
			setLine(false);
			mMaskFilter = new EmbossMaskFilter(new float[] { 1, 1, 1 }, 0.4f, 6, 3.5f);
			mDash = null;
			typepos = 3;
			break;
		case 29:
			setLine(false);
			mMaskFilter = null;
			mDash = new DashPathEffect(new float[] { 10, 50 }, 1);
			typepos = 3;
			break;
		case 30:
			setLine(false);
			mMaskFilter = null;
			mDash = null;
			typepos = 4;
			break;
		case 31:
			setLine(false);
			mMaskFilter = new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL);
			mDash = null;
			typepos = 4;
			break;		
		case 32:
			setLine(false);
			mMaskFilter = new BlurMaskFilter(15, BlurMaskFilter.Blur.INNER);
			mDash = null;
			typepos = 4;
			break;
		case 33:
			setLine(false);
			mMaskFilter = new BlurMaskFilter(20, BlurMaskFilter.Blur.OUTER);
			mDash = null;
			typepos = 4;
			break;
		case 34:
			setLine(false);
			mMaskFilter = new EmbossMaskFilter(new float[] { 1, 1, 1 }, 0.4f, 6, 3.5f);
			mDash = null;
			typepos = 4;
			break;
		case 35:
			setLine(false);
			mMaskFilter = null;
			mDash = null;
			typepos = 5;
			break;
		case 36:
			setLine(false);
			mMaskFilter = new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL);
			mDash = null;
			typepos = 5;
			break;		
		case 37:
			setLine(false);
			mMaskFilter = new BlurMaskFilter(15, BlurMaskFilter.Blur.INNER);
			mDash = null;
			typepos = 5;
			break;
		case 38:
			setLine(false);
			mMaskFilter = new BlurMaskFilter(20, BlurMaskFilter.Blur.OUTER);
			mDash = null;
			typepos = 5;
			break;
		case 39:
			setLine(false);
			mMaskFilter = new EmbossMaskFilter(new float[] { 1, 1, 1 }, 0.4f, 6, 3.5f);
			mDash = null;
			typepos = 5;
			break;
		case 40:
			setLine(false);
			mMaskFilter = null;
			mDash = null;
			typepos =6;
			break;
		case 41:
			setLine(false);
			mMaskFilter = new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL);
			mDash = null;
			typepos = 6;
			break;		
		case 42:
			setLine(false);
			mMaskFilter = new BlurMaskFilter(15, BlurMaskFilter.Blur.INNER);
			mDash = null;
			typepos = 6;
			break;
		case 43:
			setLine(false);
			mMaskFilter = new BlurMaskFilter(20, BlurMaskFilter.Blur.OUTER);
			mDash = null;
			typepos = 6;
			break;
		case 44:
			setLine(false);
			mMaskFilter = new EmbossMaskFilter(new float[] { 1, 1, 1 }, 0.4f, 6, 3.5f);
			mDash = null;
			typepos = 6;
			break;
		case 45:
			setLine(false);
			mMaskFilter = null;
			mDash = null;
			typepos = 7;
			break;
		case 46:
			setLine(false);
			mMaskFilter = new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL);
			mDash = null;
			typepos = 7;
			break;		
		case 47:
			setLine(false);
			mMaskFilter = new BlurMaskFilter(15, BlurMaskFilter.Blur.INNER);
			mDash = null;
			typepos = 7;
			break;
		case 48:
			setLine(false);
			mMaskFilter = new BlurMaskFilter(20, BlurMaskFilter.Blur.OUTER);
			mDash = null;
			typepos = 7;
			break;
		case 49:
			setLine(false);
			mMaskFilter = new EmbossMaskFilter(new float[] { 1, 1, 1 }, 0.4f, 6, 3.5f);
			mDash = null;
			typepos = 7;
			break;
		}
		setMFilter(mMaskFilter);
		setDashEffect(mDash);
		// The new type may cap the stroke width differently.
		setBrushSize(brushSize);
	}
}
